package app.support;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide center of web events: handlers register here and each event (e.g. 3005, a page's
 * notification to the app) is handed to them in turn until one answers handled.
 */
public class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();

    private final CopyOnWriteArrayList<EventHandler2> handlers = new CopyOnWriteArrayList<>();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void register(EventHandler2 handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void unregister(EventHandler2 handler) {
        handlers.remove(handler);
    }

    public void registerListener(EventHandler2 handler) {
        register(handler);
    }

    public void unregisterListener(EventHandler2 handler) {
        unregister(handler);
    }

    public EventResult onEvent(int id, WebViewParams params, Object... args) {
        for (EventHandler2 handler : handlers) {
            EventResult result = handler.onEvent(id, params, args);
            if (result != null && result.handled) {
                return result;
            }
        }
        return new EventResult(false);
    }
}
