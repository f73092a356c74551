package app.support;

/**
 * Told of what a trade page's engine hears from outside the page's own components.
 */
public interface PresenterEventListener {
}
