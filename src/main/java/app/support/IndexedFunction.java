package app.support;

/**
 * Makes a value for the given index (ImRemoteBusiness builds its request with index 0).
 */
public interface IndexedFunction<T> {
    T apply(int index);
}
