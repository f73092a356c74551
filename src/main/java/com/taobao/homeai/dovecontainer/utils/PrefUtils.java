package com.taobao.homeai.dovecontainer.utils;

import android.content.Context;

/**
 * Flags kept in the named shared preferences file of the application.
 */
public class PrefUtils {

    public static boolean getBoolean(String name, String key, boolean defValue) {
        return ContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        ContextHolder.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
