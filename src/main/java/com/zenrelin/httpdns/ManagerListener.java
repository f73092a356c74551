/*
 * Keeps the registered resolve-event listeners and passes each event to every one of them, in
 * order.
 */
package com.zenrelin.httpdns;

import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 解析事件的监听者列表，事件逐个通知
 */
public class ManagerListener {

    /** 监听解析事件 */
    public interface HttpDnsEventListener extends EventListener {
        void onHttpDnsEvent(DnsEvent event);
    }

    private static final ManagerListener INSTANCE = new ManagerListener();

    /**
     * A copy-on-write list: firing iterates a snapshot, so adding or removing a listener during an
     * event does not disturb the loop.
     */
    private final List<HttpDnsEventListener> listeners = new CopyOnWriteArrayList<>();

    public static ManagerListener getInstance() {
        return INSTANCE;
    }

    public int getCountListener() {
        return listeners.size();
    }

    public void fireHttpDnsEventListener(DnsEvent event) {
        for (HttpDnsEventListener listener : listeners) {
            // Runs on the caller's thread; an exception from one listener stops the rest from
            // hearing the event.
            listener.onHttpDnsEvent(event);
        }
    }
}
