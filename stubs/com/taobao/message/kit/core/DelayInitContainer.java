// Stand-in for the message SDK's per-identity service container: no per-identity services are registered in this app, so a lookup finds none.
package com.taobao.message.kit.core;

public class DelayInitContainer {
    private static final DelayInitContainer INSTANCE = new DelayInitContainer();

    public static DelayInitContainer getInstance() {
        return INSTANCE;
    }

    /** The service registered for the identity and data source; null when none is. */
    public <T> T get(Class<T> type, String identity, String dataSource) {
        return null;
    }
}
