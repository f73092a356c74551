// Stand-in for the mini-app engine (Ariver, a host this build has not): its proxies, the implementations the app's
// manifest sets for each proxy type; a type none is set for has none.
package com.alibaba.ariver.kernel.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {

    private static final Map<Class<?>, Object> proxies = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) proxies.get(type);
    }

    public static <T> void set(Class<T> type, T proxy) {
        proxies.put(type, proxy);
    }
}
