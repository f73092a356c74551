package com.taobao.android.bifrost.event;

/**
 * One subscriber registered for one event id, with its optional filter. active turns false once
 * it is unsubscribed, so queued deliveries to it are dropped.
 */
final class Subscription {

    final int eventId;
    private final EventSubscriber target;
    private final EventFilter handler;
    final boolean sticky;
    volatile boolean active = true;

    Subscription(int eventId, EventSubscriber target, EventFilter handler, boolean sticky) {
        this.eventId = eventId;
        this.target = target;
        this.handler = handler;
        this.sticky = sticky;
    }

    EventSubscriber getTarget() {
        return target;
    }

    EventFilter getHandler() {
        return handler;
    }
}
