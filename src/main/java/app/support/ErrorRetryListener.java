package app.support;

/**
 * Told when the user asks to load again after an error.
 */
public interface ErrorRetryListener {
    void retry();
}
