package app.support;

/**
 * Takes a value and may throw (an RxJava consumer).
 */
public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {
}
