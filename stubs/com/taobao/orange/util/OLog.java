// Stand-in for Orange's OLog: writes the tag, message and key/value pairs to the Android log.
package com.taobao.orange.util;

import android.util.Log;

public class OLog {

    public static void e(String tag, String msg, Object... kvs) {
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        for (Object kv : kvs) {
            sb.append(' ').append(kv);
        }
        Log.e(tag, sb.toString());
    }
}
