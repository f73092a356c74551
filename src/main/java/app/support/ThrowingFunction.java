package app.support;

/**
 * Maps a value and may throw (an RxJava function).
 */
public interface ThrowingFunction<T, R> extends io.reactivex.functions.Function<T, R> {
}
