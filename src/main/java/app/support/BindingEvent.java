package app.support;

/**
 * The event that handleEvent sends for a registered handler id.
 */
public class BindingEvent extends EventPayload2 {

    public EventHandlerSpec handler;

    public BindingEvent(String id, EventHandlerSpec handler) {
        this.name = id;
        this.handler = handler;
    }
}
