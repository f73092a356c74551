// Stand-in for the adapter SDK's service manager (com.ali.adapt.api.AliAdaptServiceManager): holds the registered service finder.
package com.ali.adapt.api;

public class AliAdaptServiceManager {

    private static final AliAdaptServiceManager INSTANCE = new AliAdaptServiceManager();
    private AtlasServiceFinder serviceFinder;

    public static AliAdaptServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerServiceImplStub(AtlasServiceFinder finder) {
        this.serviceFinder = finder;
    }

    public AtlasServiceFinder getServiceFinder() {
        return serviceFinder;
    }

    /** The host's service of that type; the host registers none here. */
    public <T> T findAliAdaptService(Class<T> type) {
        return null;
    }
}
