package com.taobao.android.bifrost.event;

/**
 * Travels with a posted event; told when a subscriber throws while handling it.
 */
public interface EventInfo {

    void onEventException(EventSubscriber subscriber);
}
