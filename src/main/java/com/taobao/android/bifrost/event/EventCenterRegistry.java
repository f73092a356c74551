/*
 * Keeps one EventCenter per identity string and creates it on the first request. putIfAbsent makes
 * concurrent first requests agree on one instance, and config matters only to the call that
 * creates it.
 */
package com.taobao.android.bifrost.event;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class EventCenterRegistry {

    private static ConcurrentHashMap<String, EventCenter> instances = new ConcurrentHashMap<String, EventCenter>();

    public static EventCenter getInstance(String identity) {
        return getInstance(identity, EventCenter.DEFAULT_CONFIG);
    }

    public static EventCenter getInstance(String identity, EventCenterConfig config) {
        if (TextUtils.isEmpty(identity)) {
            return null;
        }
        if (instances.containsKey(identity)) {
            return instances.get(identity);
        }
        EventCenter instance = new EventCenter(config);
        EventCenter existing = instances.putIfAbsent(identity, instance);
        return existing != null ? existing : instance;
    }

    public static EventCenter getInstance(Object identity) {
        if (identity == null) {
            return null;
        }
        // 以 simpleName + hashCode 作为唯一标识
        String key = identity.getClass().getSimpleName() + identity.hashCode();
        return getInstance(key);
    }

    public static void post(Object identity, Event2 event) {
        EventCenter eventCenter = getInstance(identity);
        if (eventCenter != null) {
            eventCenter.post(event);
        }
    }

}
