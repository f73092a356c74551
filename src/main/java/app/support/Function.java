package app.support;

/**
 * RxJava's Function under the app's own name, so a lambda cast to it can be handed to any operator.
 */
public interface Function<T, R> extends io.reactivex.functions.Function<T, R> {
}
