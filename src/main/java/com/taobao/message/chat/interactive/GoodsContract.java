package com.taobao.message.chat.interactive;

/** The events of a goods message's detail fragment. */
public interface GoodsContract {
    interface Event {
        String EVENT_GOODS_SINGLE_TOUCH = "event.interactive.goods.singleTouch";
    }
}
