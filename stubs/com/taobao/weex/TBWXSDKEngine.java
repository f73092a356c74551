// Stand-in for the Weex rendering engine: the app-side start of the engine.
package com.taobao.weex;

public class TBWXSDKEngine {

    public static void initSDKEngine() {
        WXSDKEngine.setInitialized();
    }
}
