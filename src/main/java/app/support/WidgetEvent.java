package app.support;

/**
 * An event sent to a DinamicX widget node, identified by the hash of its name.
 */
public class WidgetEvent {

    private long eventId;

    public WidgetEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
