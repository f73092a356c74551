package app.support;

/**
 * Told of an image request's event. The returned value tells whether the listener consumed it.
 */
public interface ImageEventListener<T extends ImageEvent> {
    boolean onHappen(T event);
}
