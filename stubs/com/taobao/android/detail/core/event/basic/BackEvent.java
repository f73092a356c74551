// Stand-in for the detail SDK's BackEvent: Asks the detail page to go back, as the system back key does.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

import app.support.EventIdResolver;

/**
 * Asks the detail page to go back, as the system back key does.
 */
public class BackEvent implements Event {
    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(BackEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
