package app.support;

import io.reactivex.functions.BiConsumer;

/**
 * Takes a single request's value or its error, one of them null.
 */
public interface ResultCallback5<T, U> extends BiConsumer<T, U> {
}
