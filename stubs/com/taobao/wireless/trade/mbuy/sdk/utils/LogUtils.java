// Stand-in for the legacy buy SDK's log helper (com.taobao.wireless.trade.mbuy.sdk.utils): writes to Android's log.
package com.taobao.wireless.trade.mbuy.sdk.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
