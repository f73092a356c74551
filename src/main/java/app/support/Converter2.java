package app.support;

/**
 * Declares no methods; only its input and output type parameters.
 */
public interface Converter2<I,O> {
}
