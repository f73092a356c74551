/*
 * Wraps named private SharedPreferences files behind static getters and setters for boolean, int,
 * long and String values, each taking the file name, the key and a default or new value.
 * getPreferences opens each file once and keeps it in prefsCache. Every other method goes through
 * it, either reading directly or taking a new editor from getEditor, putting one value and calling
 * apply. getBoolean and getString are plain aliases for getBoolean4 and getString4.
 */
package com.taobao.homeai.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppContext2;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具类
 */
public class SharedPreferencesUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * Maps a file name to its opened SharedPreferences; it is created lazily and read and written
     * only inside getPreferences, whose static synchronized lock serializes all access to it.
     */
    private static Map<String, SharedPreferences> prefsCache;

    public static synchronized SharedPreferences getPreferences(String name) {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SharedPreferences) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Landroid/content/SharedPreferences;", new Object[]{name});
        }


        if (prefsCache == null) {
            prefsCache = new HashMap<String, SharedPreferences>();
        }

        // A cache miss opens the file and stores it, so a second call with the same name, such as
        // "settings", returns the same instance without calling getSharedPreferences again.
        SharedPreferences preferences = prefsCache.get(name);
        if (preferences == null) {
            preferences = AppContext2.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsCache.put(name, preferences);
        }

        return preferences;
    }

    public static SharedPreferences.Editor getEditor(String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (SharedPreferences.Editor) ipChange.ipc$dispatch("b.(Ljava/lang/String;)Landroid/content/SharedPreferences$Editor;", new Object[]{name});
        }


        // Each call returns a new editor, so values put on editors from separate calls are
        // committed independently.
        return getPreferences(name).edit();
    }

    public static boolean getBoolean4(String name, String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Z)Z", new Object[]{name, key, new Boolean(defaultValue)})).booleanValue();
        }


        return getPreferences(name).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String name, String key, boolean value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{name, key, new Boolean(value)});
            return;
        }


        SharedPreferences.Editor editor = getEditor(name);
        editor.putBoolean(key, value);
        // Each put uses its own editor and apply, so storing several keys means several separate
        // background writes; the getters see the in-memory value immediately.
        editor.apply();
    }

    public static int getInt2(String name, String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;I)I", new Object[]{name, key, new Integer(defaultValue)})).intValue();
        }


        // Reading a key stored under a different type, e.g. getInt2 on a key written by putString,
        // makes SharedPreferences throw ClassCastException.
        return getPreferences(name).getInt(key, defaultValue);
    }

    public static void putInt(String name, String key, int value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;I)V", new Object[]{name, key, new Integer(value)});
            return;
        }


        SharedPreferences.Editor editor = getEditor(name);
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns a boxed Long; the forwarded path casts the handler's result straight to Long.
     */
    public static Long getLong2(String name, String key, long defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Long) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;J)Ljava/lang/Long;", new Object[]{name, key, new Long(defaultValue)});
        }


        return getPreferences(name).getLong(key, defaultValue);
    }

    public static void putLong(String name, String key, long value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;J)V", new Object[]{name, key, new Long(value)});
            return;
        }


        SharedPreferences.Editor editor = getEditor(name);
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Has no $ipChange check of its own; forwarding happens inside getBoolean4.
     */
    public static boolean getBoolean(String name, String key, boolean defaultValue) {
        return getBoolean4(name, key, defaultValue);
    }

    /**
     * Same delegation as getBoolean, with the $ipChange check running in getString4.
     */
    public static String getString(String name, String key, String defaultValue) {
        return getString4(name, key, defaultValue);
    }

    public static String getString4(String name, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{name, key, defaultValue});
        }


        // Returns defaultValue, which may be null, when the key is absent.
        return getPreferences(name).getString(key, defaultValue);
    }

    public static void putString(String name, String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{name, key, value});
            return;
        }


        SharedPreferences.Editor editor = getEditor(name);
        editor.putString(key, value);
        editor.apply();
    }
}
