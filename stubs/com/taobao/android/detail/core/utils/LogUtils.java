// Stand-in for the detail SDK's log helper: writes tagged lines to the Android log.
package com.taobao.android.detail.core.utils;

import android.util.Log;

public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
