// Stand-in for the detail SDK's event asking the page for its common tracking arguments.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

public class GetCommonTrackArgsEvent implements Event {
    @Override
    public int getEventId() {
        return GetCommonTrackArgsEvent.class.getName().hashCode();
    }

    @Override
    public Object getParam() {
        return null;
    }
}
