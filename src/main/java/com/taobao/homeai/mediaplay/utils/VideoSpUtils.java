/*
 * Gives access to one SharedPreferences file, named by VIDEO_SP_FILE, and to boolean values stored
 * in it. getSharedPreferences opens the file once and keeps it in a static map. The editor and
 * boolean helpers all go through it, so every call shares that one instance.
 */
package com.taobao.homeai.mediaplay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class VideoSpUtils
{
    public static final String VIDEO_SP_FILE = "iHomeVideo";
    private static Map<String, SharedPreferences> sharedPrefsCache;
    public static transient volatile IpChange $ipChange;

    /**
     * Synchronized so that concurrent first calls cannot each create the cache or open the file
     * twice; the map itself is created lazily on the first call.
     */
    public static synchronized SharedPreferences getSharedPreferences(Context context){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SharedPreferences) change.ipc$dispatch("a.(Landroid/content/Context;)Landroid/content/SharedPreferences;",
                    new Object[]{context});
        }
        if (sharedPrefsCache == null) {
            sharedPrefsCache = new HashMap();
        }
        SharedPreferences sharedPrefs = (SharedPreferences)sharedPrefsCache.get("iHomeVideo");
        if (sharedPrefs == null)
        {
            // Mode 0 is Context.MODE_PRIVATE. The context is only used on the first call; later
            // calls return the cached instance whatever context they pass.
            sharedPrefs = context.getSharedPreferences("iHomeVideo", 0);
            sharedPrefsCache.put("iHomeVideo", sharedPrefs);
        }
        return sharedPrefs;
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SharedPreferences.Editor) change.ipc$dispatch("b.(Landroid/content/Context;)Landroid/content/SharedPreferences$Editor;",
                    new Object[]{context});
        }
        return getSharedPreferences(context).edit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("a.(Landroid/content/Context;Ljava/lang/String;Z)Z",
                    new Object[]{context, key, Boolean.valueOf(defValue)})).booleanValue();
        }
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("b.(Landroid/content/Context;Ljava/lang/String;Z)V",
                    new Object[]{context, key, Boolean.valueOf(value)});
            return;
        }
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getBoolean right after this returns the new value without waiting for the write.
        editor.apply();
    }
}
