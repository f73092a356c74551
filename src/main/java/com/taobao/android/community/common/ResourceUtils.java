package com.taobao.android.community.common;

/**
 * Reads the kit's resources through the application the kit runs in.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return AppHolder.getContext().getString(resId);
    }
}
