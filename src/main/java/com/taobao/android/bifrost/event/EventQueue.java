/*
 * Singly linked first-in first-out list of EventNodes, locked on the queue object. enqueue appends
 * at the tail and wakes waiting threads. dequeue takes from the head and returns null when the
 * queue is empty. waitAndDequeue blocks for up to a timeout before taking.
 */
package com.taobao.android.bifrost.event;

/**
 * First-in first-out queue of event nodes, shared by a poster and its worker.
 */
final class EventQueue {

    private EventNode head;
    private EventNode tail;

    synchronized void enqueue(EventNode node) {
        if (node == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = node;
            tail = node;
        } else if (head == null) {
            head = tail = node;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized EventNode dequeue() {
        EventNode node = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return node;
    }

    /**
     * Waits at most once, and a wait of 0 ms lasts until notified. A timeout, or a wake-up that
     * finds the queue already emptied, still yields null, so callers must handle null.
     */
    synchronized EventNode waitAndDequeue(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            wait(maxMillisToWait);
        }
        return dequeue();
    }
}
