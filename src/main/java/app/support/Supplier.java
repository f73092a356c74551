package app.support;

/**
 * Produces a value on demand; get takes no arguments.
 */
public interface Supplier<T> {
    /**
     * Gets a result.
     *
     * @return a result
     */
    T get();
}
