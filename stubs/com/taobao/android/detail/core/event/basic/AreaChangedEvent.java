// Stand-in for the detail SDK's event telling the page that the delivery area changed: the chosen area id and address id.
package com.taobao.android.detail.core.event.basic;

import com.taobao.android.trade.event.Event;

public class AreaChangedEvent implements Event {
    public String areaId;
    public String addressId;

    @Override
    public int getEventId() {
        return AreaChangedEvent.class.getName().hashCode();
    }

    @Override
    public Object getParam() {
        return null;
    }
}
