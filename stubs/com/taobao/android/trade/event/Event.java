// Stand-in for the trade event bus's Event (detail SDK host): an event with an id and a parameter.
package com.taobao.android.trade.event;

public interface Event {
    int getEventId();

    Object getParam();
}
