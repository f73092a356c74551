// Stand-in for the trade event bus's subscriber (detail SDK host): handles an event on the thread it names.
package com.taobao.android.trade.event;

public interface Event2<T extends Event> {
    EventOutcome handleEvent(T event);

    ThreadMode getThreadMode();
}
