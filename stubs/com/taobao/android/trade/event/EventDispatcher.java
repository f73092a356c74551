// Stand-in for the trade event bus's dispatcher (detail SDK host): what a page's EventCenter
// offers to register subscribers by event id and to post events.
package com.taobao.android.trade.event;

public interface EventDispatcher extends GlobalEventDispatcher {

    void register(int eventId, Event2 subscriber);

    /** Registers the subscriber for the events of the id that the filter lets through. */
    void register(int eventId, Event2 subscriber, EventFilter filter);

    boolean hasListener(int eventId);

    void unregister(int eventId, Event2 subscriber);

    void post(Event event);
}
