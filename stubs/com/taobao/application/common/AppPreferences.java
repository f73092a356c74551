// Stand-in for the APM SDK's app preferences (com.taobao.application.common.AppPreferences): values the monitor knows about this run, e.g. isFirstLaunch.
package com.taobao.application.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class AppPreferences {

    private static final String PREFS = "apm_app_preferences";

    private final Map<String, Object> values = new HashMap<>();

    AppPreferences(Context context) {
        // The first launch after install is the first run that finds no launch marker.
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            boolean firstLaunch = !prefs.getBoolean("launched", false);
            if (firstLaunch) {
                prefs.edit().putBoolean("launched", true).apply();
            }
            values.put("isFirstLaunch", firstLaunch);
        }
    }

    public boolean a(String key, boolean defaultValue) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public int a(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        return a(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
