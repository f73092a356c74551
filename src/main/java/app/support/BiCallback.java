package app.support;

/**
 * Takes two values, such as a result and an error (an rx BiConsumer, so a Single's result and error
 * can be handed to it).
 */
public interface BiCallback<T, U> extends io.reactivex.functions.BiConsumer<T, U> {
    @Override
    void accept(T first, U second) throws Exception;
}
