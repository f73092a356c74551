// Stand-in for the Triver kit's preferences helper: the kit's switches in the app's preferences.
package com.alibaba.triver.kit.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.community.common.AppHolder;

public class PrefUtils {

    private static SharedPreferences prefs() {
        return AppHolder.getApplication().getSharedPreferences("triver_kit", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
