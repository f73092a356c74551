package app.support;

/**
 * RxJava's Consumer under the app's own name, so a lambda cast to it can be handed to any operator.
 */
public interface Consumer<T> extends io.reactivex.functions.Consumer<T> {
}
