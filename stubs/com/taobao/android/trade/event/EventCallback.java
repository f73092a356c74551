// Stand-in for the trade event bus's callback (detail SDK host): told the result of a posted event, or that its handling threw.
package com.taobao.android.trade.event;

public interface EventCallback<T extends EventOutcome> {
    default void onEventComplete(T result, Event2 subscriber) {
        onEvent(result, subscriber);
    }

    /** The result under the callback's other name; a callback takes one of the two. */
    default void onEvent(T result, Event2 subscriber) {
    }

    void onEventException(Event2 subscriber);
}
