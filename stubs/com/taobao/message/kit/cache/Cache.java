// Stand-in for the message kit's cache: a memory map kept for the run (nothing is written to disk, so commit has
// nothing to do).
package com.taobao.message.kit.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cache<K, V> {
    private final Map<K, V> values = new ConcurrentHashMap<>();

    /** The value, expired or not. */
    public V getIgnoreState(K key) {
        return values.get(key);
    }

    public void put(K key, V value) {
        values.put(key, value);
    }

    /** Whether something cached at created with this time to live has expired. */
    public boolean isTimeInvalid(long created, long ttl) {
        return System.currentTimeMillis() - created > ttl;
    }

    public void commit() {
    }
}
