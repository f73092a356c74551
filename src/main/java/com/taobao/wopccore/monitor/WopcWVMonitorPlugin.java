/*
 * WebView bridge plugin declaring a fixed API name; execute accepts every action and its params,
 * returns true, and never calls back.
 */
package com.taobao.wopccore.monitor;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class WopcWVMonitorPlugin extends WVApiPlugin {

    public static final String WV_API_NAME = "wopcMonitor";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        return true;
    }
}
