/*
 * Adapts the generic event interface to component events: handleEvent casts each incoming event to
 * ComponentEvent and hands it to dispatch, which subclasses override and which returns null by
 * default.
 */
package com.taobao.android.purchase.protocol.event;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

/**
 * 组件事件处理的抽象类
 */
public abstract class AbstractEventHandler implements Event2 {
    @Override
    public EventOutcome handleEvent(Event event) {
        return dispatch((ComponentEvent)event);
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    public EventOutcome dispatch(ComponentEvent componentEvent) {
        return null;
    }
}
