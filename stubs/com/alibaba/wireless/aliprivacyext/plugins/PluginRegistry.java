// Stand-in for the privacy kit's bridge plugin registry; no bridge plugin of the kit is in the app, so there is nothing to register.
package com.alibaba.wireless.aliprivacyext.plugins;

public class PluginRegistry {

    private static volatile boolean registered;

    public static void registerAll() {
        registered = true;
    }
}
