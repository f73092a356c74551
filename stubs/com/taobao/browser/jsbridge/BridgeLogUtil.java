// Stand-in for the Taobao browser module: the log of JS bridges.
package com.taobao.browser.jsbridge;

import android.util.Log;

public class BridgeLogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
