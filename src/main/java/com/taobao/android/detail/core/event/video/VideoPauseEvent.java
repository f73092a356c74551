package com.taobao.android.detail.core.event.video;

import com.taobao.android.trade.event.Event;

import app.support.EventIdResolver;

/**
 * Posted on the page's bus when the description's video paused; subscribers register for it under EventIdResolver's id of
 * this class.
 */
public class VideoPauseEvent implements Event {
    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(VideoPauseEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
