package app.support;

/**
 * Empty marker interface; implementing it only tags a type.
 */
public interface ViewportMarker {
}
