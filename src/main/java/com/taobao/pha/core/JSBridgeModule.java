package com.taobao.pha.core;

/**
 * The bridge module a worker's JS engine is given when its runtime is set up.
 */
public class JSBridgeModule {

    private static final JSBridgeModule INSTANCE = new JSBridgeModule();

    public static JSBridgeModule getInstance() {
        return INSTANCE;
    }
}
