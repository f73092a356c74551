package com.taobao.homeai.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters too large for an intent, kept in memory under a key that the intent carries
 * ("tempKey") until the page that reads them clears the cache.
 */
public class TempParamCache {

    private static final TempParamCache INSTANCE = new TempParamCache();

    private final Map<String, String> values = new HashMap<>();

    public static TempParamCache getInstance() {
        return INSTANCE;
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
