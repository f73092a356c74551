package com.taobao.android.detail.kit.utils;

import app.support.DeviceInfo2;

/**
 * Which client the detail kit runs in.
 */
public class PlatformUtils {

    /** Whether the kit runs in the Tmall client (its package), where prices and rates take Tmall's look. */
    public static boolean isTmall() {
        return "com.tmall.wireless".equals(DeviceInfo2.getContext().getPackageName());
    }
}
