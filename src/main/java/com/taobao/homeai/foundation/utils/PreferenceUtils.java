package com.taobao.homeai.foundation.utils;

/**
 * String values kept per file and key. The files are the ones SharedPreferencesUtils opens.
 */
public class PreferenceUtils {

    public static String getString(String name, String key, String defaultValue) {
        return SharedPreferencesUtils.getString4(name, key, defaultValue);
    }

    public static void putString(String name, String key, String value) {
        SharedPreferencesUtils.putString(name, key, value);
    }
}
