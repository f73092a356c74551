// Stand-in for the detail SDK's BasicActionEvent: a component's default action, posted again with its params when the section shows.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

import java.util.Map;

import app.support.EventIdResolver;

public class BasicActionEvent implements Event {
    public Map<String, ?> params;

    public BasicActionEvent(Map<String, ?> params) {
        this.params = params;
    }

    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(getClass());
    }

    @Override
    public Object getParam() {
        return params;
    }
}
