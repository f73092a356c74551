package app.support;

/**
 * Hears a result and an error, one of them null.
 */
public interface BiCallback<T, U> {
    void accept(T t, U u) throws Exception;
}
