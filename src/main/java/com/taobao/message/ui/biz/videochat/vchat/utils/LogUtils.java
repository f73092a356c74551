package com.taobao.message.ui.biz.videochat.vchat.utils;

import android.util.Log;

public class LogUtils {

    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
