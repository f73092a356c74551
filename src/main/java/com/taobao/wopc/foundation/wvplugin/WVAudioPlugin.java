package com.taobao.wopc.foundation.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The open platform's "WopcAudioPlugin" bridge (WopcPluginRegistry). The app gives it no action, so each call is
 * left unhandled.
 */
public class WVAudioPlugin extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        return false;
    }
}
