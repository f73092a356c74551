package com.taobao.tixel.api.media;

import java.io.Closeable;

/**
 * Base class for media components.
 */
public abstract class MediaComponent implements Closeable {

    /**
     * The numeric order does not follow the lifecycle (STOPPING is 2, STARTING is 3), so compare
     * states by equality only.
     */
    public static final int STATE_STOPPED = 0;

    public static final int STATE_STARTED = 1;

    public static final int STATE_STOPPING = 2;

    public static final int STATE_STARTING = 3;

    private EventListener2<MediaComponent, Void> listener;

    public abstract int getState();

    /**
     * Sets an event listener.
     *
     * @param listener the listener
     */
    public void setListener(EventListener2<MediaComponent, Void> listener) {
        this.listener = listener;
    }

    /**
     * Fires an event to notify the state has changed.
     */
    protected final void fireEvent() {
        // The field is read once, so a listener replaced between the null check and the call
        // cannot cause a null dereference. The event object is always null.
        final EventListener2<MediaComponent, Void> listener = this.listener;
        if (null != listener) {
            listener.onEvent(this, null);
        }
    }

    @Override
    public abstract void close();
}
