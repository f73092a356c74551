package com.taobao.homeai.foundation.utils;

/**
 * The name some callers use for the screen helpers; every method is DisplayUtils2's.
 */
public class DisplayUtils extends DisplayUtils2 {

    public static int dp2px(float dip) {
        return dpToPx(dip);
    }
}
