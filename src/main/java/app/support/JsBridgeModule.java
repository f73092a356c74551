package app.support;

/**
 * A PHA bridge that a worker's bridge module reaches (PagePropertiesBridge names it beside
 * JsBridgeHandler).
 */
public interface JsBridgeModule {
}
