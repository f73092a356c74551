// Stand-in for the message SDK's service container: one registered instance per interface.
package com.taobao.message.kit.core;

import com.taobao.message.launcher.api.MsgSdkAPI;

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

    public synchronized void unregister(Class<?> type) {
        services.remove(type);
    }

    /** A service of one identity and channel: the message SDK's data services of that identity (MsgSdkAPI). */
    public <T> T get(Class<T> type, String identifier, String accountType) {
        Object service = MsgSdkAPI.getInstance().getDataService(identifier, accountType);
        return type.isInstance(service) ? type.cast(service) : null;
    }

    public synchronized <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
