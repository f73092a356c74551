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



    /** A new cart event of this bus's page; only the cart page's bus (CartEventCenter) has a page. */
    public CartEvent a() {
        throw new UnsupportedOperationException("not a cart page's bus");
    }

    /** Sends the cart event on this bus; only the cart page's bus carries cart events. */
    public void a(CartEvent event) {
        throw new UnsupportedOperationException("not a cart page's bus");
    }
}
