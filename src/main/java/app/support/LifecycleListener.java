/*
 * Callback with no arguments, accepted by AppRuntime.addLifecycleListener.
 */
package app.support;

public interface LifecycleListener {
    void onStateChanged();
}
