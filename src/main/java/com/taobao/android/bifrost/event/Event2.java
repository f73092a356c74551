package com.taobao.android.bifrost.event;

/**
 * An event posted through EventCenter: subscribers are found by its id, and it carries one payload.
 */
public interface Event2 {

    int getEventId();

    Object getPayload();
}
