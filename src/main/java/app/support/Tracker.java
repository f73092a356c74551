package app.support;

/**
 * Receives editor events as a prefix, an id and optional string arguments.
 */
public interface Tracker {
  void track(String prefix, String id, String ...args);

  /** A click on a page's control: the page is the prefix, the control the id. */
  default void trackClick(String page, String name, String... args) {
    track(page, name, args);
  }
}
