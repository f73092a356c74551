// Stand-in for the detail SDK's ImageClickEvent: A long press on a description picture: the page offers to save it, or to read its text.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.trade.event.Event;

import app.support.EventIdResolver;

/**
 * A long press on a description picture: the page offers to save it, or to read its text.
 */
public class ImageClickEvent implements Event {
    public DetailImageView imageView;

    public ImageClickEvent(DetailImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(ImageClickEvent.class);
    }

    @Override
    public Object getParam() {
        return imageView;
    }
}
