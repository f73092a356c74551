package app.support;

/**
 * Takes three values, such as a stream, its format and an error.
 */
public interface TriCallback<T, U, V> {
    void accept(T first, U second, V third);
}
