package com.taobao.wopccore;

import java.util.HashMap;
import java.util.Map;

/**
 * The services the open-platform core works with, each bound to the class that provides it. A service
 * is made on first use; one that nothing binds is null.
 */
public class ServiceLocator {

    private static final Map<Class<?>, Class<?>> bindings = new HashMap<>();
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> void register(Class<T> service, Class<? extends T> provider) {
        bindings.put(service, provider);
        services.remove(service);
    }

    public static synchronized <T> T get(Class<T> service) {
        Object instance = services.get(service);
        Class<?> provider = bindings.get(service);
        // A service asked for under a narrower name is the bound provider that implements it.
        for (Map.Entry<Class<?>, Class<?>> binding : bindings.entrySet()) {
            if (provider == null && service.isAssignableFrom(binding.getValue())) {
                return service.cast(get(binding.getKey()));
            }
        }
        if (instance == null && provider != null) {
            try {
                instance = provider.newInstance();
                services.put(service, instance);
            } catch (Exception e) {
                return null;
            }
        }
        return service.cast(instance);
    }

    public static <T> T getService(Class<T> service) {
        return get(service);
    }
}
