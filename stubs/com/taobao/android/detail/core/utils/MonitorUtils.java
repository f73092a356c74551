// Stand-in for the detail SDK's success/failure monitor (the real one uploads to the monitoring service): writes each result to the Android log.
package com.taobao.android.detail.core.utils;

import android.util.Log;

public class MonitorUtils {

    private static final String TAG = "DetailMonitor";

    public static void commitSuccess(String point) {
        Log.i(TAG, point + " success");
    }

    public static void commitFail(String point, String code, String msg) {
        Log.w(TAG, point + " fail " + code + ": " + msg);
    }
}
