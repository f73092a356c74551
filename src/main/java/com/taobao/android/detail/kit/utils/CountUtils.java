package com.taobao.android.detail.kit.utils;

/**
 * Counts as the detail page shows them: from ten thousand on in units of 万 with one decimal
 * (12345 -> "1.2万"), below that as they are.
 */
public class CountUtils {

    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        int tenths = count / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /** The count a text holds; 0 when it holds none. */
    public static int parseCount(String text) {
        return NumberUtils.toInt(text);
    }
}
