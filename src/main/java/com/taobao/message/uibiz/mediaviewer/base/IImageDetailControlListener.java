package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.container.common.event.BubbleEvent;

/** The page that hosts a media viewer hears its events (ImageDetailContract.Event). */
public interface IImageDetailControlListener {
    void handleEvent(BubbleEvent<?> event);
}
