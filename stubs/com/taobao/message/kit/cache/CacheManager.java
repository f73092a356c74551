// Stand-in for the message kit's cache manager: memory caches by group and name, made on first use.
package com.taobao.message.kit.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, Cache> caches = new ConcurrentHashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** The group's settings: a memory cache needs none. */
    public void initGroup(String group, int type, int maxCount, long expire) {
    }

    public void createIfNotExist(String name, String group, int contentType, int maxSize, long expire) {
        if (!caches.containsKey(group + "/" + name)) {
            caches.put(group + "/" + name, new Cache());
        }
    }

    public <K, V> Cache<K, V> loadCache(String name, String group) {
        return caches.get(group + "/" + name);
    }

    public void commit() {
    }
}
