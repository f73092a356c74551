package com.taobao.tphome.tphome_myhouse.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide cache of my-house data, by key. A missing key reads as null.
 */
public class MyHouseCache {

    private static final MyHouseCache INSTANCE = new MyHouseCache();

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static MyHouseCache getInstance() {
        return INSTANCE;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
