// Stand-in for the beehive event bus (com.alipay.mobile.beehive.eventbus.EventBusManager): subscribers by event type.
package com.alipay.mobile.beehive.eventbus;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    private final Map<String, Set<IEventSubscriber>> subscribers = new HashMap<>();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(IEventSubscriber subscriber, ThreadMode mode, String eventType) {
        Set<IEventSubscriber> set = subscribers.get(eventType);
        if (set == null) {
            set = new LinkedHashSet<>();
            subscribers.put(eventType, set);
        }
        set.add(subscriber);
    }

    public synchronized void unregister(IEventSubscriber subscriber, String eventType) {
        Set<IEventSubscriber> set = subscribers.get(eventType);
        if (set != null) {
            set.remove(subscriber);
        }
    }
}
