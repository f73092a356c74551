package app.support;

/**
 * Presents one component of the detail page in its container; a route handler may hand one out.
 */
public interface ComponentPresenter {
}
