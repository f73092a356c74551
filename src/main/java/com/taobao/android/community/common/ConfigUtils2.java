/*
 * Reads a setting by Android resource id: it first asks a remote config provider for the
 * resource's entry name within a namespace, and uses the app's own resource value when that answer
 * is empty. The string and boolean readers share this lookup, and the 3-suffixed variants fix the
 * namespace to DEFAULT_ORANGE_NAME_SPACE.
 */
package com.taobao.android.community.common;

import android.text.TextUtils;

import com.taobao.android.bifrost.protocal.ServiceLocator;

public class ConfigUtils2 {

    public static final String DEFAULT_ORANGE_NAME_SPACE = "community_photo_browser";

    public static String getString3(int resId) {
        return getString2(resId, DEFAULT_ORANGE_NAME_SPACE);
    }

    // The remote config value wins; the resource value is the fallback.
    public static String getString2(int resId, String nameSpace) {
        String orangeValue = getOrangeValue(resId, nameSpace);
        if (TextUtils.isEmpty(orangeValue)) {
            orangeValue =  ServiceLocator.getInfoProvider().getApplication().getResources().getString(resId);
        }
        return orangeValue;
    }

    public static boolean getBoolean3(int resId) {
        return getBoolean2(resId, DEFAULT_ORANGE_NAME_SPACE);
    }

    public static boolean getBoolean2(int resId, String nameSpace) {
        String orangeValue = getOrangeValue(resId, nameSpace);
        boolean value;
        // Only the exact string "true" gives true. A non-empty value such as "TRUE" or "1" gives
        // false, and the resource is not consulted.
        if (TextUtils.isEmpty(orangeValue)) {
            value = ServiceLocator.getInfoProvider().getApplication().getResources().getBoolean(resId);
        } else {
            value = "true".equals(orangeValue);
        }

        return value;
    }

    private static String getOrangeValue(int resIdm, String nameSpace) {
        // An empty namespace yields "", which sends both readers to the resource value.
        if (TextUtils.isEmpty(nameSpace)) {
            return "";
        }

        String key = ServiceLocator.getInfoProvider().getApplication().getResources().getResourceEntryName(resIdm);

        return getOrangeConfig(nameSpace, key, "");
    }

    private static String getOrangeConfig(String namespace, final String key, String defaultValue) {
        // With no optional provider, the default ("" from getOrangeValue) is returned, which again
        // selects the resource fallback.
        if (ServiceLocator.getOptionalProvider() == null) {
            return defaultValue;
        }

        String value = ServiceLocator.getOptionalProvider().resolveUrl(namespace, key, defaultValue);

        return value;
    }

}
