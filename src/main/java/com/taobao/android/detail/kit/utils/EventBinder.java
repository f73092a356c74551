package com.taobao.android.detail.kit.utils;

import android.content.Context;
import android.view.View;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a component's events to its view: a tap posts them, in order, on the page's EventCenter.
 */
public class EventBinder {

    /**
     * A null view or an empty list binds nothing and leaves any listener the view has.
     */
    public static void bindEvents(final Context context, View view, List<Event> events) {
        if (view == null || events == null || events.isEmpty()) {
            return;
        }
        final List<Event> bound = new ArrayList<>(events);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Event event : bound) {
                    EventCenter.post(context, event);
                }
            }
        });
    }
}
