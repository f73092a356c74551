/*
 * Holds one process-wide list of CollectorListener objects, reached through getInstance; this
 * class only adds to it.
 */
package app.support;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners told about monitor hooks.
 */
public class HookRegistry {

    private static final HookRegistry instance = new HookRegistry();

    private final List<CollectorListener> listeners = new CopyOnWriteArrayList<>();

    public static HookRegistry getInstance() {
        return instance;
    }

    public void addListener(CollectorListener listener) {
        // Null and already-listed listeners are skipped, so registering one twice leaves a single
        // entry.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
