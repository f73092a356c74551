package app.support;

/**
 * Takes two values, such as a result and an error.
 */
public interface BiCallback<T, U> extends io.reactivex.functions.BiConsumer<T, U> {
    void accept(T first, U second) throws Exception;
}
