/*
 * Every public method goes through write and differs only in level and in whether it takes a tag.
 * d, debug, log and logWithTag write at DEBUG; i, info and logInfo at INFO; logWarn at WARN;
 * error, loge and logError at ERROR.
 */
package com.taobao.pha.core.utils;

import android.util.Log;

/**
 * Log helper of the PHA container: each call goes to the Android log at its level, under its tag
 * or, without one, under "PHA".
 */
public class PHALog {

    private static final String TAG = "PHA";

    private static void write(int level, String tag, String msg) {
        // A null tag falls back to "PHA". String.valueOf turns a null message into the text
        // "null", because Log.println rejects a null message.
        Log.println(level, tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void log(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void logInfo(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void logWarn(String msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void loge(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void logError(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void logError(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }
}
