package app.support;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {
    private List<EventListener2> listeners = new CopyOnWriteArrayList<>();


    public void addListener(EventListener2 listener) {
        listeners.add(listener);
    }


    /**
     * The lock lets only one notify call per dispatcher run at a time; addListener does not lock,
     * and the copy-on-write list leaves listeners added mid-loop for the next call.
     */
    public void notifyFirst(String a, String b, String c) {
        synchronized (this) {
            for (EventListener2 listener : listeners) {
                listener.onFontAdded(a, b, c);
            }
        }
    }

    public void notifySecond(String a, String b, String c) {
        synchronized (this) {
            for (EventListener2 listener : listeners) {
                listener.onFontLoaded(a, b, c);
            }
        }
    }


}
