package com.taobao.android.detail.sdk.utils;

import android.util.Log;

/**
 * Reports a detail error with its module tag.
 */
public class ErrorReporter {

    public static void report(String tag, String msg, Throwable t) {
        Log.e("detail.error." + tag, msg, t);
    }
}
