// Stand-in for the trade event bus's subscriber under its full name (detail SDK host): the same as Event2.
package com.taobao.android.trade.event;

public interface EventSubscriber<T extends Event> extends Event2<T> {
}
