package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

import app.support.EventIdResolver;

/**
 * Posted on the page's bus when the detail page resumes.
 */
public class ActivityResumeEvent implements Event {
    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(ActivityResumeEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
