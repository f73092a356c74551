// Stand-in for the detail SDK's page action event: an action code for the page's detail model, with its parameter.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

public class DetailActionEvent implements Event {
    public int action;
    public Object param;

    public DetailActionEvent(int action, Object param) {
        this.action = action;
        this.param = param;
    }

    @Override
    public int getEventId() {
        return DetailActionEvent.class.getName().hashCode();
    }

    @Override
    public Object getParam() {
        return param;
    }
}
