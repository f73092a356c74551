/*
 * Callback contract with a single notification that some work has finished.
 */
package app.support;

public interface CompletionListener {
    void onFinished();
}
