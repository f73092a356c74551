package app.support;

/**
 * Lifecycle contract: attach binds a handler to a container, detach releases it.
 */
public interface InteractHandler {

    void detach();
    void attach(TangramContainer container);
}
