// Stand-in for the Weex rendering engine: the app's Weex configuration.
package com.taobao.weex.utils;

public class TBWXConfigManger {

    private static final TBWXConfigManger INSTANCE = new TBWXConfigManger();

    public static TBWXConfigManger getInstance() {
        return INSTANCE;
    }

    /** Whether Weex pages open on tablets; no configuration allows it here. */
    /** Whether Weex pages fall back to web pages; no configuration asks for it here. */
    public boolean isDegrade() {
        return false;
    }

    public boolean isSupporTablet() {
        return false;
    }
}
