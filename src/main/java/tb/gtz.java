package tb;

import io.reactivex.functions.Function;

/**
 * An untyped mapping step of a reactive chain: takes the upstream value and returns the new one.
 */
@SuppressWarnings("rawtypes")
public interface gtz extends Function {
}
