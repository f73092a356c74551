// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the cart's timing log (step, holder, milliseconds).
package com.taobao.wireless.trade.mcart.sdk.utils;

import android.util.Log;

public class CartPerformanceProfiler {

    public static void add(String step, String name, long millis, Object extra) {
        Log.d("CartPerformance", step + " " + name + " " + millis + "ms");
    }
}
