package tb;

import io.reactivex.functions.BiFunction;

/**
 * A combining step of a reactive chain: takes one value of each upstream and returns the combined one.
 */
public interface gtu<T1, T2, R> extends BiFunction<T1, T2, R> {
}
