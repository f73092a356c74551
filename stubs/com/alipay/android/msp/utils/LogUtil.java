// Stand-in for the cashier SDK's log (com.alipay.android.msp.utils.LogUtil): to the system log.
package com.alipay.android.msp.utils;

import android.util.Log;

public class LogUtil {

    public static void record(int level, String tag, String message) {
        Log.d(tag, message);
    }

    public static void record(int level, String tag, String method, String message) {
        Log.d(tag, method + " " + message);
    }

    public static void printLog(String tag, String message, int level) {
        Log.d(tag, message);
    }

    public static void printExceptionStackTrace(Throwable e) {
        Log.w("msp", e);
    }
}
