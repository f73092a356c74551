package com.taobao.android.detail.kit.utils;

/**
 * Whether the detail page draws its modules in the new style (tighter padding, right-hand texts
 * from the data). Nothing in this build turns it on: the old style.
 */
public class StyleSwitch {

    public static boolean isNewStyle() {
        return false;
    }
}
