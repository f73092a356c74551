// Stand-in for the detail SDK's CloseDetailEvent: Asks the detail page to close.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

import app.support.EventIdResolver;

/**
 * Asks the detail page to close.
 */
public class CloseDetailEvent implements Event {
    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(CloseDetailEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
