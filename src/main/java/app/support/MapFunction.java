package app.support;

import io.reactivex.functions.Function;

public interface MapFunction<T, R> extends Function<T, R> {
}
