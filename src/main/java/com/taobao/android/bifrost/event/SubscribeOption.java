/*
 * Options read by EventCenter.subscribe: a sticky flag and an optional filter for each
 * subscription.
 */
package com.taobao.android.bifrost.event;

public final class SubscribeOption {

    private boolean sticky;
    private EventFilter filter;

    public boolean isSticky() {
        return sticky;
    }

    public EventFilter getFilter() {
        return filter;
    }
}
