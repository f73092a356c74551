package com.taobao.android.detail.sdk.event.video;

import com.taobao.android.trade.event.Event;

/**
 * Parameterless event with the fixed id 28002. getParam returns null, so it signals only through
 * its type and id.
 */
public class VideoResetEvent implements Event {
    @Override
    public int getEventId() {
        return 28002;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
