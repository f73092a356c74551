package com.taobao.android.detail.kit.utils;

/**
 * The detail page's display mode. In simple mode the description holders keep their layouts'
 * own picture sizes and show no panoramas; it is off unless the page turns it on.
 */
public class DetailUtils {

    public static boolean simpleMode;

    public static boolean isSimpleMode() {
        return simpleMode;
    }
}
