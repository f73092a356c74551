/*
 * Event with id 27002 whose parameter comes from getText, which always returns null, so receivers
 * get a null text.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.trade.event.Event;

/**
 * 设置空文字事件
 */
public class NullTextEvent implements Event {
    @Override
    public Object getParam() {
        return getText();
    }

    public String getText() {
        return null;
    }

    public NullTextEvent() {
    }

    @Override
    public int getEventId() {
        return 27002;
    }
}
