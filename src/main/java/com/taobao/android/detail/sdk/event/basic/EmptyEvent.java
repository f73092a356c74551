/*
 * Event with fixed id 20003 that carries no data and returns a null parameter.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.trade.event.Event;

public class EmptyEvent implements Event {
    @Override
    public int getEventId() {
        return 20003;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
