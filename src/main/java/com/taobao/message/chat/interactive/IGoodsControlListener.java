package com.taobao.message.chat.interactive;

import com.taobao.message.container.common.event.BubbleEvent;

/** The page that hosts a goods detail fragment hears its events (GoodsContract.Event). */
public interface IGoodsControlListener {
    void handleEvent(BubbleEvent<?> event);
}
