// Stand-in for the trade event bus's callback (detail SDK host, part P8's): told the result of a posted event, or that its handling threw.
package com.taobao.android.trade.event;

public interface EventCallback<T extends EventOutcome> {
    void onEventComplete(T result, Event2 subscriber);

    void onEventException(Event2 subscriber);
}
