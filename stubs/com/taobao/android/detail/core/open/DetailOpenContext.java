// Stand-in for the detail SDK's open context (com.taobao.android.detail.core.open): the page's event bus, with the subscriber registered for each event class.
package com.taobao.android.detail.core.open;

import android.content.Context;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;

public class DetailOpenContext {

    private final Context context;

    public DetailOpenContext(Context context) {
        this.context = context;
    }

    /** The page's bus delivers events of this class (id: the class name's hash) to the subscriber. */
    public void registerSubscriber(Class<? extends Event> eventClass, Event2 subscriber) {
        getEventManager().register(eventClass.getName().hashCode(), subscriber);
    }

    /** The first subscriber on the page's bus for this event class, or null. */
    public Event2 getSubscriber(Class<? extends Event> eventClass) {
        return getEventManager().getSubscriber(eventClass.getName().hashCode());
    }

    public EventCenter getEventManager() {
        return EventCenter.from(context);
    }
}
