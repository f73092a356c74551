// Stand-in for the message SDK's Wangxin log: debug lines go to the Android log.
package com.taobao.message.datasdk.ext.wx.log;

import android.util.Log;

public class WxLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
