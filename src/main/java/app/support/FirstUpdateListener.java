/*
 * Callback that receives a single integer count; UpdateListenerHolder keeps one instance of it.
 */
package app.support;

public interface FirstUpdateListener {
    void firstUpdateCount(int count);
}
