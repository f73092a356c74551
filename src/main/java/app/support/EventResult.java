package app.support;

/**
 * What a web event handler answers: whether it handled the event.
 */
public class EventResult {
    public boolean handled;

    public EventResult(boolean handled) {
        this.handled = handled;
    }
}
