/*
 * Carries a component, its context, an event id fixed at construction and an optional parameter
 * through the event center.
 */
package com.taobao.android.purchase.protocol.event;

import android.content.Context;

import com.taobao.android.trade.event.Event;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

public class ComponentEvent implements Event {

    public Context context;

    private int eventId;

    public Component component;

    /**
     * The constructor does not set this, so getParam returns null until a caller assigns it.
     */
    public Object param;

    public ComponentEvent(Context c, Component component, int eventId) {
        context = c;
        this.component = component;
        this.eventId = eventId;
    }

    @Override
    public int getEventId() {
        return eventId;
    }


    @Override
    public Object getParam() {
        return param;
    }
}
