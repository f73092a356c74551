/*
 * Event with id 20024 wrapping an AliImageView given at construction. getParam returns null, so
 * handlers must read the public imageView field instead.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.trade.event.Event;

public class ImageViewEvent implements Event {

    public AliImageView imageView;

    @Override
    public int getEventId() {
        return 20024;
    }

    @Override
    public Object getParam() {
        return null;
    }

    public ImageViewEvent(AliImageView imageView) {
        this.imageView = imageView;
    }

}
