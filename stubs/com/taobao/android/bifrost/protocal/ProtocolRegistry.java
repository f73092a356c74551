// Stand-in for the Bifrost kit protocol layer: the registry of the app's service provider.
package com.taobao.android.bifrost.protocal;

/**
 * Holds the one ProtocolProvider of the app; a later register replaces the earlier one.
 */
public class ProtocolRegistry {

    private static final ProtocolRegistry INSTANCE = new ProtocolRegistry();

    private volatile ProtocolProvider provider;

    public static ProtocolRegistry getInstance() {
        return INSTANCE;
    }

    public void register(ProtocolProvider provider) {
        this.provider = provider;
    }

    public ProtocolProvider getProvider() {
        return provider;
    }
}
