/*
 * Event with id 20038 carrying a RunnableConfig in its public action field and no parameter.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.trade.event.Event;

public class ActionEvent implements Event {
    public RunnableConfig action;

    @Override
    public int getEventId() {
        return 20038;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
