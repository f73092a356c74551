/*
 * Lazily created, process-wide holder for one FirstUpdateListener. Each setListener call replaces
 * the previous listener, and getListener returns null until one is set.
 */
package app.support;

public class UpdateListenerHolder {
    private static UpdateListenerHolder instance = null;
    private FirstUpdateListener listener;

    public static UpdateListenerHolder getInstance() {
        // Checks again inside the lock, so two racing first calls create only one instance.
        if (instance == null) {
            synchronized (UpdateListenerHolder.class) {
                if (instance == null) {
                    instance = new UpdateListenerHolder();
                }
            }
        }
        return instance;
    }

    public void setListener(FirstUpdateListener listener) {
        this.listener = listener;
    }

    public FirstUpdateListener getListener() {
        return listener;
    }
}
