/*
 * Pools delivery nodes so that posting an event need not allocate. obtain takes the most recently
 * recycled node from the shared list and refills all four fields, or builds a new node when the
 * list is empty. recycle clears the node and returns it to the list unless the list already holds
 * the cap. Nodes chain through next while they wait in a queue.
 */
package com.taobao.android.bifrost.event;

import java.util.ArrayList;
import java.util.List;

/**
 * A queued delivery: subscription, event and info. Nodes are pooled; recycle clears one and puts
 * it back.
 */
final class EventNode {

    private static final int MAX_POOL_SIZE = 10000;
    private static final List<EventNode> POOL = new ArrayList<>();

    Subscription subscription;
    Event2 data;
    EventInfo info;
    EventNode next;

    private EventNode(Subscription subscription, Event2 data, EventInfo info) {
        this.subscription = subscription;
        this.data = data;
        this.info = info;
    }

    static EventNode obtain(Subscription subscription, Event2 data, EventInfo info) {
        // Only the shared list is guarded, so building a new node happens outside the lock.
        synchronized (POOL) {
            int size = POOL.size();
            if (size > 0) {
                EventNode node = POOL.remove(size - 1);
                node.subscription = subscription;
                node.data = data;
                node.info = info;
                node.next = null;
                return node;
            }
        }
        return new EventNode(subscription, data, info);
    }

    static void recycle(EventNode node) {
        // Fields are cleared before pooling so that a pooled node keeps no event, info or
        // subscriber reachable.
        node.subscription = null;
        node.data = null;
        node.info = null;
        node.next = null;
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL_SIZE) {
                POOL.add(node);
            }
        }
    }
}
