// Stand-in for the TLog remote-log adapter (com.taobao.tlog.adapter): writes to the Android log.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTLog {

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logv(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logw(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /** The level the remote log keeps; everything goes to the Android log here. */
    public static String getLogLevel() {
        return "VERBOSE";
    }

    /** The remote log is not set up here; the Android log is always there. */
    public static boolean isValid() {
        return true;
    }
}
