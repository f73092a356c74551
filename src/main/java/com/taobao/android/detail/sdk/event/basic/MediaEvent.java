/*
 * Event with id 20035 wrapping a MultiMediaModel given at construction. getParam returns it, so
 * handlers receive the media model as the parameter.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.android.trade.event.Event;

public class MediaEvent implements Event {
    public MultiMediaModel media;

    public MediaEvent(MultiMediaModel media) {
        this.media = media;
    }

    @Override
    public Object getParam() {
        return media;
    }

    @Override
    public int getEventId() {
        return 20035;
    }
}
