package com.taobao.android.detail.kit.utils;

/**
 * The detail kit's style switches: whether the page shows in the compact style.
 */
public class StyleUtils {

    public static boolean isCompact() {
        return DetailConfig.isCompactStyle();
    }
}
