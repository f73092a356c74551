/*
 * Event with id 20036 carrying a GallerySourceType in its public sourceType field. getParam
 * returns null, so receivers read the field directly.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.detail.sdk.event.video.GallerySourceType;
import com.taobao.android.trade.event.Event;

/**
 * 图库来源.
 */
public class GallerySourceEvent implements Event {

    public GallerySourceType sourceType;

    @Override
    public int getEventId() {
        return 20036;
    }

    @Override
    public Object getParam() {
        return null;
    }

}
