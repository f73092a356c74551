/*
 * Error logs always go to the Android log; debug logs go only when HttpDnsArgs.enableDebug returns
 * true, and here it returns false.
 */
package com.zenrelin.httpdns;

import android.util.Log;

/**
 * httpdns 日志，调试开关打开时才输出 debug 日志
 */
public class HttpDnsLog {

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void Logd(String tag, String msg) {
        if (HttpDnsArgs.enableDebug()) {
            Log.d(tag, msg);
        }
    }
}
