package app.support;

import io.reactivex.functions.Function;

/**
 * Maps one value to another (ArrayMapper, CameraInfoReporter). It is an rx Function, so it also
 * maps a stream's items (DataService); its apply throws nothing checked, so plain code calls it
 * directly.
 */
public interface Mapper<T, R> extends Function<T, R> {
    @Override
    R apply(T value);
}
