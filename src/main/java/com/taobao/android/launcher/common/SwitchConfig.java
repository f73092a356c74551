/*
 * Reads a launcher on/off switch from the app's private switch preferences, falling back to the
 * caller's default.
 */
package com.taobao.android.launcher.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launcher switches, kept in the "launcher_switch" preferences.
 */
public class SwitchConfig {

    private static final String PREFS = "launcher_switch";

    public static boolean get(String key, boolean defaultValue) {
        Context context = LauncherRuntime.appContext;
        // Before the runtime holds an app context nothing can be read, so every switch gives its
        // default.
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }
}
