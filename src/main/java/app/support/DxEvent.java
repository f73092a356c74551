package app.support;

/**
 * An event of a card widget, known by its id; the engine marks it consumed once a widget has
 * handled it.
 */
public class DxEvent {

    private final long eventId;
    private boolean consumed;

    public DxEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean isHandled() {
        return consumed;
    }

    /**
     * Same as getEventId.
     */
    public long b() {
        return eventId;
    }

    /**
     * Same as isConsumed.
     */
    public boolean c() {
        return consumed;
    }
}
