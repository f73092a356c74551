/*
 * Delivers queued events one after another, with at most one executor task running at a time.
 * Under the same lock, enqueue adds a node and starts a run only when executing is false. run
 * keeps draining until the queue stays empty, so events posted meanwhile join the running loop
 * instead of starting another task.
 */
package com.taobao.android.bifrost.event;

/**
 * Posts events in background.
 */
final class BackgroundPoster implements Runnable {

    private final EventQueue queue;
    private final EventCenter eventCenter;

    private volatile boolean executing;

    BackgroundPoster(EventCenter eventCenter) {
        this.eventCenter = eventCenter;
        queue = new EventQueue();
    }

    public void enqueue(Subscription subscription, Event2 data, EventInfo info) {
        EventNode node = EventNode.obtain(subscription, data, info);
        synchronized (this) {
            queue.enqueue(node);
            if (!executing) {
                executing = true;
                eventCenter.getExecutor().execute(this);
            }
        }
    }

    @Override
    public void run() {
        boolean cleared = false;
        try {
            try {
                while (true) {
                    // waitAndDequeue is given 1000 here. A null result is checked again under the
                    // lock, because an enqueue that saw executing still true did not start a new
                    // run, and its node would otherwise wait for the next post.
                    EventNode node = queue.waitAndDequeue(1000);
                    if (node == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            node = queue.dequeue();
                            if (node == null) {
                                executing = false;
                                cleared = true;
                                return;
                            }
                        }
                    }
                    eventCenter.dispatchPending(node);
                }
            } catch (InterruptedException e) {
                String msg = Thread.currentThread().getName() + " was interruppted";
            }
        } finally {
            // Reset on any other exit, including interruption, so the next enqueue can schedule a
            // new run.
            if (!cleared) {
                executing = false;
            }
        }
    }

}
