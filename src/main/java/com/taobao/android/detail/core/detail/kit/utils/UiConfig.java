package com.taobao.android.detail.core.detail.kit.utils;

/** The detail page's look switches: a white background behind the title's icon (off). */
public class UiConfig {

    public static boolean isIconBackgroundEnabled() {
        return false;
    }
}
