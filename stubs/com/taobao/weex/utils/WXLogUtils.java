// Stand-in for the Weex rendering engine: its log.
package com.taobao.weex.utils;

import android.util.Log;

/**
 * Writes every call to Logcat, unlike Weex, which skips non-debuggable builds and lower log
 * levels.
 */
public class WXLogUtils {

    private static final String TAG = "weex";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("weex", msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String msg, Throwable e) {
        Log.w(TAG, String.valueOf(msg), e);
    }

    public static String getStackTrace(Throwable e) {
        return e == null ? "" : Log.getStackTraceString(e);
    }
}
