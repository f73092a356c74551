// Stand-in for the trade event bus's filter (detail SDK host): whether a subscriber takes an event.
package com.taobao.android.trade.event;

public interface EventFilter {

    boolean filterEvent(Event event);
}
