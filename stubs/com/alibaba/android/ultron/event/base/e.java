// Stand-in for the Ultron SDK's event center (com.alibaba.android.ultron.event.base): subscribers by event type, the events of its page, and their dispatch.
package com.alibaba.android.ultron.event.base;

import android.content.Context;

import com.alibaba.android.ultron.event.n;
import com.alibaba.android.ultron.vfw.instance.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class e {

    private final Context context;
    private final b presenter;
    private final Map<String, List<n>> subscribers = new HashMap<>();
    private final Map<String, String> mappings = new HashMap<>();

    public e(Context context, b presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    /** Adds a subscriber for the event type. */
    public void a(String type, n subscriber) {
        List<n> list = subscribers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(type, list);
        }
        list.add(subscriber);
    }

    /** A new event of this center's page, to be given its type, component and parameters. */
    public d buildEvent() {
        return new d(context, presenter);
    }

    /** A new event, as buildEvent gives it. */
    public d a() {
        return buildEvent();
    }

    /** Dispatches the event, as dispatchEvent does. */
    public boolean a(d event) {
        return dispatchEvent(event);
    }

    /** Events of the first type go to the subscribers of the second. */
    public void mapEvent(String from, String to) {
        mappings.put(from, to);
    }

    /** Hands the event to each subscriber of its type; false when there is none. */
    public boolean dispatchEvent(d event) {
        String type = event.getEventType();
        List<n> list = subscribers.get(mappings.containsKey(type) ? mappings.get(type) : type);
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (n subscriber : new ArrayList<>(list)) {
            subscriber.handleEvent(event);
        }
        return true;
    }
}
