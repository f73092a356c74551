/*
 * Resume, pause and destroy hooks with empty defaults; subclasses override only what they need.
 */
package app.support;

public abstract class PlayerLifecycle {
    public void onResume() {
    }
    public void onPause() {
    }
    public void onDestroy() {
    }
}
