/*
 * Mutable event holder: getEventId and getParam return the public eventId and params fields
 * unchanged; callback has no accessor, so readers use the field directly.
 */
package com.taobao.android.detail.sdk.event;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCallback;

import java.io.Serializable;

/**
 * 事件
 */
public class DetailEvent implements Event, Serializable {

    /**
     * 事件ID，事件类型
     */
    public int eventId;

    /**
     * 参数
     */
    public Object params;

    /**
     * 事件回调
     */
    public EventCallback callback;

    @Override
    public int getEventId() {
        // Defaults to 0, which no EventIds constant uses.
        return eventId;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
