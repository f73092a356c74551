package tb;

import io.reactivex.functions.Function;

/**
 * An untyped mapping step of a reactive chain: takes the upstream value and returns the new one.
 */
public interface gtz<T, R> extends Function<T, R> {
}
