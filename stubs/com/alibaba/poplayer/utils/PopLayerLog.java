// Stand-in for the PopLayer popup SDK: its log.
package com.alibaba.poplayer.utils;

import android.util.Log;

public class PopLayerLog {

    private static final String TAG = "PopLayer";

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void logWithTag(String tag, String uuid, String format, Object... args) {
        Log.d(TAG, tag + " " + uuid + " " + String.format(format, args));
    }

    public static void logError(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
