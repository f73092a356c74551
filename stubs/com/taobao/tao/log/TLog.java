// Stand-in for the TLog remote-log SDK: writes each entry to the Android log (no upload).
package com.taobao.tao.log;

import android.util.Log;

public class TLog {

    private static String join(String... msgs) {
        if (msgs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String msg : msgs) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg);
        }
        return sb.toString();
    }

    public static void logv(String tag, String... msgs) {
        Log.v(tag, join(msgs));
    }

    public static void logd(String tag, String... msgs) {
        Log.d(tag, join(msgs));
    }

    public static void logi(String tag, String... msgs) {
        Log.i(tag, join(msgs));
    }

    public static void logw(String tag, String... msgs) {
        Log.w(tag, join(msgs));
    }

    public static void logw(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void loge(String tag, String... msgs) {
        Log.e(tag, join(msgs));
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
