package app.support;

import io.reactivex.functions.Function3;

public interface ZipFunction<T1, T2, T3, R> extends Function3<T1, T2, T3, R> {
}
