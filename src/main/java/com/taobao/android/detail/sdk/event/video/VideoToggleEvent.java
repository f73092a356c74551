package com.taobao.android.detail.sdk.event.video;

import com.taobao.android.trade.event.Event;

/**
 * Event with the fixed id 28001 whose only data is the enabled flag set in the constructor.
 * getParam returns null, so handlers read enabled directly.
 */
public class VideoToggleEvent implements Event {

    public boolean enabled;

    public VideoToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getEventId() {
        return 28001;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
