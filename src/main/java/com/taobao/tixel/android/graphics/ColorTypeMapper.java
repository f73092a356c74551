/*
 * Maps an int color type to a channel count: 1 for types 8, 9 and 11, 4 for types 1 and 2, and 0
 * for any other value.
 */
package com.taobao.tixel.android.graphics;

public class ColorTypeMapper {
    public static int getChannelCount(int colorType) {
        int channelCount = 0;
        switch (colorType) {
            case 8:
            case 9:
            case 11:
                channelCount = 1;
                break;
            case 1:
            case 2:
                channelCount = 4;
                break;
        }
        return channelCount;
    }
}
