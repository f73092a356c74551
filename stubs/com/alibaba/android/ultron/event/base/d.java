// Stand-in for the Ultron SDK's event (com.alibaba.android.ultron.event.base): the page context and Ultron instance, the event type, the component it came from and the event's parameters.
package com.alibaba.android.ultron.event.base;

import android.content.Context;

import com.alibaba.android.ultron.vfw.instance.b;
import com.taobao.android.ultron.common.model.IDMComponent;

public class d {

    private final Context context;
    private final b presenter;
    private String eventType;
    private IDMComponent component;
    private Object eventParams;

    public d(Context context, b presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /** The page context the event was raised in. */
    public Object a() {
        return context;
    }

    /** Sets the event type. */
    public d a(String type) {
        setEventType(type);
        return this;
    }

    /** Sets the component the event came from. */
    public d a(IDMComponent component) {
        setComponent(component);
        return this;
    }

    /** Sets the component's event (type and fields) as the event's parameters. */
    public d a(com.taobao.android.ultron.common.model.b bizEvent) {
        setEventParams(bizEvent);
        return this;
    }

    public Context getContext() {
        return context;
    }

    /** The Ultron instance of the page. */
    public b getPresenter() {
        return presenter;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public IDMComponent getComponent() {
        return component;
    }

    public void setComponent(IDMComponent component) {
        this.component = component;
    }

    public Object getEventParams() {
        return eventParams;
    }

    public void setEventParams(Object eventParams) {
        this.eventParams = eventParams;
    }
}
