package com.taobao.homeai.jsbridge;

import android.taobao.windvane.jsbridge.m;

import com.taobao.homeai.jsbridge.message.IMBAJsBridge;
import com.taobao.homeai.jsbridge.weex.IHomeWeexJsBridge;
import com.taobao.tphome.share.TPHShareJsBridgeProxy;

/**
 * Registers the app's own JS bridges with WindVane under the names pages call them by. Runs once;
 * later calls do nothing.
 */
public class JsBridgeInitializer {

    private static boolean initialized;

    public static synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        m.a(IHomeWeexJsBridge.IHOME_JS_BRIDGE, IHomeWeexJsBridge.class);
        m.a(IMBAJsBridge.MESSAGE_JS_BRIDGE, IMBAJsBridge.class);
        m.a("IHomeLoginJsBridge", IHomeLoginJsBridge.class);
        TPHShareJsBridgeProxy.init();
    }

    /** Same as initialize; the WindVane start calls it by this name. */
    public static void init() {
        initialize();
    }
}
