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

    public static void logd(String tag, String msg) {
        Log.d(tag, msg);
    }
}
