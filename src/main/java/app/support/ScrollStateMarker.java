package app.support;

/**
 * Empty marker interface; it declares nothing and only tags implementers.
 */
public interface ScrollStateMarker {
}
