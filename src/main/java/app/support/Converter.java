/*
 * Turns one JSON value into a T; JsonCollectionUtils drops null results and throws.
 */
package app.support;

public interface Converter <T> {
    T convert(Object jsonValue);
}
