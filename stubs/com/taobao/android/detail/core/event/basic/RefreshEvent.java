// Stand-in for the detail SDK's RefreshEvent: Asks the detail page to load its data again.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

import app.support.EventIdResolver;

/**
 * Asks the detail page to load its data again.
 */
public class RefreshEvent implements Event {
    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(RefreshEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
