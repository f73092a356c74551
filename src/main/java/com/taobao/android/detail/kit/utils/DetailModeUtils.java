package com.taobao.android.detail.kit.utils;

/** Whether the detail page runs without pictures (the user's data-saving mode); this build always shows them. */
public class DetailModeUtils {

    public static boolean isNonImageMode() {
        return false;
    }
}
