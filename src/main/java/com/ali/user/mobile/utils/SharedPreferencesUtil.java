/*
 * Reads and writes single keys in one private preferences file, picking the typed getter or setter
 * by the runtime class of the value passed in. Integer, Boolean, Long and Float keep their type;
 * anything else goes through its String form.
 */
package com.ali.user.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get and save over the login module's SharedPreferences file. The stored type follows the
 * default value or the saved value.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "aliuser_share_data";

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A default of any other type becomes text, so a default of 5.0 (a Double) reads a string
        // and returns "5.0" when the key is absent.
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    public static void saveData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply finishes the write in the background, and later reads in this process already see
        // the value.
        editor.apply();
    }
}
