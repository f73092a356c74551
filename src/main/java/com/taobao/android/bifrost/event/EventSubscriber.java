package com.taobao.android.bifrost.event;

/**
 * Receives the events of the ids it is subscribed to, on the thread it names.
 */
public interface EventSubscriber<T extends Event2> {

    ResultType onEvent(T event);

    ThreadMode getThreadMode();
}
