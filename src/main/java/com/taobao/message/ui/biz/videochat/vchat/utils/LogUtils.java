/*
 * Thin static wrappers over android.util.Log that pass tag, message and throwable through
 * unchanged, plus controlClick, which records a button click through UTWrapper.
 */
package com.taobao.message.ui.biz.videochat.vchat.utils;

import android.util.Log;

import com.taobao.message.chat.track.UTWrapper;
import com.taobao.statistic.CT;

public class LogUtils {

    /**
     * Warn and error take a throwable so its stack trace is logged with the message; debug and
     * info take none.
     */
    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /** A control tap on a call page, to the app's tracking. */
    public static void controlClick(String pageName, String controlName) {
        UTWrapper.recordClick(pageName, CT.Button, controlName, null, null);
    }
}
