/*
 * Event whose id is not fixed: getEventId returns whatever the caller stored in eventId, which
 * defaults to 0.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.trade.event.Event;

/**
 * 动态 event 类型 Event
 */
public class DynamicEventIdEvent implements Event {

    public int eventId;

    @Override
    public int getEventId() {
        return eventId;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
