package app.support;

/**
 * Receives editor events as a prefix, an id and optional string arguments.
 */
public interface Tracker {
  void track(String prefix, String id, String ...args);
}
