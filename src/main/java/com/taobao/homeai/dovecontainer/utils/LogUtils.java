package com.taobao.homeai.dovecontainer.utils;

import android.util.Log;

/**
 * Log lines of the container's tracking helpers.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
