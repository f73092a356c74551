// Stand-in for the detail SDK's SectionEvent: Asks the detail page to show one of its sections (e.g. "divisionDesc").
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

import app.support.EventIdResolver;

/**
 * Asks the detail page to show one of its sections (e.g. "divisionDesc").
 */
public class SectionEvent implements Event {
    public String section;
    public Object params;

    public SectionEvent(Object params) {
        this.params = params;
    }

    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(SectionEvent.class);
    }

    @Override
    public Object getParam() {
        return params;
    }
}
