package com.taobao.android.bifrost.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Posts events in UI thread. Post jobs will be processed on main thread in order.
 */
final class HandlerPoster extends Handler {

    private final EventQueue queue;
    private final int maxMillisInLoop;
    private final EventCenter eventCenter;

    /**
     * Guarded by this. True while a message is pending or being drained, so only one message is in
     * flight at a time.
     */
    private boolean handlerActive;

    /**
     * The maxMillisInLoop value is the time budget for one message before the remaining work is
     * re-posted.
     */
    HandlerPoster(EventCenter eventCenter, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.eventCenter = eventCenter;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new EventQueue();
    }

    void enqueue(Subscription subscription, Event2 data, EventInfo info) {
        EventNode node = EventNode.obtain(subscription, data, info);
        synchronized (this) {
            queue.enqueue(node);
            // 检查消息队列是否已经处于进行中，若非则执行新的 Message
            if (!handlerActive) {
                handlerActive = true;
                // sendMessage returns false when the looper is quitting, and then the event cannot
                // be delivered.
                if (!sendMessage(obtainMessage())) {
                    throw new RuntimeException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        boolean drained = false;
        try {
            long started = SystemClock.uptimeMillis();
            // 在循环中直接处理 能处理的任务
            while (true) {
                EventNode event = queue.dequeue();
                if (event == null) {
                    // 若队列不存在任务，直接跳出执行；
                    synchronized (this) {
                        // 再次执行一次检查，若不为空则继续执行;
                        event = queue.dequeue();
                        if (event == null) {
                            handlerActive = false;
                            drained = true;
                            return;
                        }
                    }
                }
                eventCenter.dispatchPending(event);
                // With a 10 ms budget and a drain starting at 100 ms, the first event to finish at
                // or after 110 ms ends this pass. The rest waits for the next message, so other
                // main-thread work can run.
                long timeInMethod = SystemClock.uptimeMillis() - started;
                if (timeInMethod >= maxMillisInLoop) {
                    // 执行超时，发消息重新排队等待处理
                    if (!sendMessage(obtainMessage())) {
                        throw new RuntimeException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays true only when a new message was sent. After an exception it becomes false, so
            // the next enqueue sends a fresh message. A drained queue already cleared it under the
            // lock, and a later enqueue may have set it again, so it is left alone then.
            if (!drained) {
                synchronized (this) {
                    handlerActive = rescheduled;
                }
            }
        }

    }

}
