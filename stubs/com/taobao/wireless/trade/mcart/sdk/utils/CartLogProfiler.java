// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the cart's log.
package com.taobao.wireless.trade.mcart.sdk.utils;

import android.util.Log;

public class CartLogProfiler {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
