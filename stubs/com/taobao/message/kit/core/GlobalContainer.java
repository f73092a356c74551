// Stand-in for the message SDK's service container: one registered instance per interface.
package com.taobao.message.kit.core;

import java.util.HashMap;
import java.util.Map;

public class GlobalContainer {
    private static final GlobalContainer INSTANCE = new GlobalContainer();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static GlobalContainer getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public synchronized <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
