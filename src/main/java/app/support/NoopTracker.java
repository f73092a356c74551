/*
 * Tracker that discards every event; ImageConfigManager.getTracker returns one when no tracker is
 * registered.
 */
package app.support;

public class NoopTracker implements Tracker {
  @Override
  public void track(String prefix, String id, String ...args) {
    // no op
  }
}
