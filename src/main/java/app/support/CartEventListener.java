package app.support;

/**
 * Told of a cart event it subscribed to by name.
 */
public interface CartEventListener {

    void onEvent(CartEvent event);
}
