package app.support;

/**
 * A handler registered under an id in the Session's plugin map; handleEvent hands it on through
 * a BindingEvent.
 */
public interface EventHandlerSpec {
}
