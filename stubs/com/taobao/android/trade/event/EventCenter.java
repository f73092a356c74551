// Stand-in for the trade event bus EventCenter (detail SDK host): one bus per page context, delivering each posted event to the subscribers registered for its id.
package com.taobao.android.trade.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCenter implements EventDispatcher {

    private static final Map<Context, EventCenter> CENTERS = new WeakHashMap<>();

    private final Map<Integer, List<Event2>> subscribers = new ConcurrentHashMap<>();
    private final Map<Integer, List<Object[]>> standing = new ConcurrentHashMap<>();
    private final Map<Event2, EventFilter> filters = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized EventCenter from(Context context) {
        EventCenter center = CENTERS.get(context);
        if (center == null) {
            center = new EventCenter();
            CENTERS.put(context, center);
        }
        return center;
    }

    /** The page's bus, under its other name. */
    public static EventCenter getInstance(Context context) {
        return from(context);
    }

    /** The page's bus, under the name the description holders use. */
    public static EventCenter of(Context context) {
        return from(context);
    }

    /** The page's bus under its short name. */
    public static EventDispatcher get(Context context) {
        return from(context);
    }

    /** The page's bus as its dispatcher. */
    public static EventDispatcher getDispatcher(Context context) {
        return from(context);
    }

    /** getDispatcher under its longer name. */
    public static EventDispatcher getEventDispatcher(Context context) {
        return from(context);
    }

    public static void post(Context context, Event event) {
        from(context).post(event);
    }

    /** Asks the page's subscribers of the event's id and tells the callback their answers. */
    public static void request(Context context, Event event, EventCallback callback) {
        postEvent(context, event, callback);
    }

    /** post under its other name. */
    public static void send(Context context, Event event) {
        post(context, event);
    }

    /** postEvent with a callback, under its other name. */
    public static void send(Context context, Event event, EventCallback callback) {
        postEvent(context, event, callback);
    }

    /** post under its other name. */
    public static void postEvent(Context context, Event event) {
        post(context, event);
    }

    /** post on this page's bus, under its other name. */
    public void postEvent(Event event) {
        post(event);
    }

    /** Posts the event and tells the callback each subscriber's result (or that it threw). */
    public static void postEvent(Context context, Event event, EventCallback callback) {
        from(context).post(event, callback);
    }

    @Override
    public void register(int eventId, Event2 subscriber) {
        List<Event2> list = subscribers.get(eventId);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            subscribers.put(eventId, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
            List<Object[]> waiting = standing.get(eventId);
            if (waiting != null) {
                for (Object[] entry : waiting) {
                    deliver(subscriber, (Event) entry[0], (EventCallback) entry[1]);
                }
            }
        }
    }

    /**
     * Posts the event to the subscribers of its id now, and to each one registered for it later,
     * telling the callback every result.
     */
    public static void register(Context context, Event event, EventCallback callback) {
        EventCenter center = from(context);
        List<Object[]> waiting = center.standing.get(event.getEventId());
        if (waiting == null) {
            waiting = new CopyOnWriteArrayList<>();
            center.standing.put(event.getEventId(), waiting);
        }
        waiting.add(new Object[]{event, callback});
        center.post(event, callback);
    }

    @Override
    public void register(int eventId, Event2 subscriber, EventFilter filter) {
        filters.put(subscriber, filter);
        register(eventId, subscriber);
    }

    @Override
    public boolean hasListener(int eventId) {
        List<Event2> list = subscribers.get(eventId);
        return list != null && !list.isEmpty();
    }

    @Override
    public void unregister(int eventId, Event2 subscriber) {
        List<Event2> list = subscribers.get(eventId);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    /** Removes every subscriber of the event id. */
    public void unregister(int eventId) {
        subscribers.remove(eventId);
    }

    /** Removes the subscriber from every event id it is registered for. */
    public void unregister(Event2 subscriber) {
        for (List<Event2> list : subscribers.values()) {
            list.remove(subscriber);
        }
    }

    /** The first subscriber registered for the event id, or null. */
    public Event2 getSubscriber(int eventId) {
        List<Event2> list = subscribers.get(eventId);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void post(final Event event) {
        post(event, null);
    }

    @SuppressWarnings("unchecked")
    public void post(final Event event, final EventCallback callback) {
        if (event == null) {
            return;
        }
        List<Event2> list = subscribers.get(event.getEventId());
        if (list == null) {
            return;
        }
        for (final Event2 subscriber : new ArrayList<>(list)) {
            EventFilter filter = filters.get(subscriber);
            if (filter != null && !filter.filterEvent(event)) {
                continue;
            }
            if (subscriber.getThreadMode() == ThreadMode.MainThread && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(subscriber, event, callback);
                    }
                });
            } else {
                deliver(subscriber, event, callback);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Event2 subscriber, Event event, EventCallback callback) {
        EventOutcome result;
        try {
            result = subscriber.handleEvent(event);
        } catch (RuntimeException e) {
            if (callback == null) {
                throw e;
            }
            callback.onEventException(subscriber);
            return;
        }
        if (callback != null) {
            try {
                callback.onEventComplete(result, subscriber);
            } catch (ClassCastException e) {
                callback.onEventException(subscriber);
            }
        }
    }
}
