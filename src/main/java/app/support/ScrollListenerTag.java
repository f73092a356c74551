package app.support;

/**
 * Empty marker interface with no methods, used only to tag types.
 */
public interface ScrollListenerTag {
}
