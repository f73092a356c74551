// Stand-in for the PopLayer popup SDK: its log.
package com.alibaba.poplayer.utils;

import android.util.Log;

public class c {

    private static final String TAG = "PopLayer";

    public static void a(String step, String sub, String format, Object... args) {
        Log.d(TAG, step + " " + sub + " " + String.format(format, args));
    }

    public static void a(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void a(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
