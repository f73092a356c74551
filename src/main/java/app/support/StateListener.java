package app.support;

/**
 * Told when a state watched through StateHub changes: the key of the state and its new value.
 */
public interface StateListener {
    void onStateUpdate(String key, Object value);
}
