package com.taobao.android.bifrost.event;

/**
 * Decides per subscription whether an event reaches the subscriber.
 */
public interface EventFilter {

    boolean accept(Event2 event);
}
