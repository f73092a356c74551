/*
 * Test helper that registers on a context's event bus for id 20001, reads each event's url as a
 * LinkEvent and appends it to the list it returns. Call record before the action that posts the
 * link so the event reaches this handler.
 */
package com.taobao.android.detail.sdk.event.basic;

import android.content.Context;

import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/** Test helper: the urls of the LinkEvents (20001) posted on a page's bus, in order. */
public final class LinkEvents {

    /**
     * The private constructor keeps the class from being instantiated, leaving only the static
     * record.
     */
    private LinkEvents() {
    }

    public static List<String> record(Context context) {
        final List<String> opened = new ArrayList<>();
        EventCenter.from(context).register(20001, new Event2() {
            @Override
            public EventOutcome handleEvent(Event event) {
                // Events under id 20001 are cast to LinkEvent to reach the url field.
                opened.add(((LinkEvent) event).url);
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        // The live list is returned, so the caller sees urls added after this call.
        return opened;
    }
}
