package com.taobao.android.detail.sdk.event.video;

import com.taobao.android.trade.event.Event;

/**
 * Parameterless event with the fixed id 28009 and no payload; it has no fields at all.
 */
public class VideoFullscreenEvent implements Event {
    @Override
    public int getEventId() {
        return 28009;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
