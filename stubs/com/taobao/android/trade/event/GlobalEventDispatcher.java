// Stand-in for the trade event bus's dispatcher under its global name (detail SDK host): posts an event to a page's subscribers.
package com.taobao.android.trade.event;

public interface GlobalEventDispatcher {
    void postEvent(Event event);
}
