package com.taobao.pha.core.utils;

import android.graphics.Color;

/**
 * Colour and size helpers of the tab-bar web app, on PHAUtils' parsing.
 */
public class UIUtils {

    /**
     * The colour the string names, or transparent when it names none.
     */
    public static int parseColor(String color) {
        Integer value = PHAUtils.parseColor(color);
        return value == null ? Color.TRANSPARENT : value;
    }

    public static int dpToPx(int dp) {
        return PHAUtils.dpToPx(dp);
    }
}
