/*
 * Keeps a thread-safe list of subscribers for each event name and hands each dispatched payload to
 * every subscriber under that name, in registration order. Registering the same subscriber twice
 * adds it twice, so it is called twice per event; unregister removes one occurrence.
 */
package app.support;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers events by name to the subscribers registered for that name.
 */
public class EventDispatcher2 {

    public interface Subscriber {
        void onEvent(EventPayload2 event);
    }

    private final Map<String, List<Subscriber>> subscribers = new ConcurrentHashMap<>();

    public void register(String name, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(name);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            // putIfAbsent lets two threads that register under the same new name end up sharing
            // one list, so neither registration is lost.
            List<Subscriber> existing = subscribers.putIfAbsent(name, list);
            if (existing != null) {
                list = existing;
            }
        }
        list.add(subscriber);
    }

    public void unregister(String name, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(name);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    public boolean dispatch(EventPayload2 event) {
        if (event == null || event.name == null) {
            return false;
        }
        List<Subscriber> list = subscribers.get(event.name);
        if (list == null || list.isEmpty()) {
            return false;
        }
        // Delivery walks a copy of the list, so a subscriber that registers or unregisters while
        // being called leaves this round unchanged.
        for (Subscriber subscriber : new ArrayList<>(list)) {
            subscriber.onEvent(event);
        }
        return true;
    }
}
