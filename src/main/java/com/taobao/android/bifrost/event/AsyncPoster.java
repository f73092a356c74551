/*
 * Runs each queued delivery as its own executor task. Every enqueue adds one node and submits this
 * runnable once, and every run takes exactly one node. Deliveries can therefore run in parallel on
 * the center's executor.
 */
package com.taobao.android.bifrost.event;

/**
 * Posts events in background.
 */
class AsyncPoster implements Runnable {

    private final EventQueue queue;
    private final EventCenter eventCenter;

    AsyncPoster(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
        queue = new EventQueue();
    }

    public void enqueue(Subscription subscription, Event2 data, EventInfo info) {
        EventNode node = EventNode.obtain(subscription, data, info);
        queue.enqueue(node);
        eventCenter.getExecutor().execute(this);
    }

    @Override
    public void run() {
        EventNode node = queue.dequeue();
        if (node == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventCenter.dispatchPending(node);
    }

}
