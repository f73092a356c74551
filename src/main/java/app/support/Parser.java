/*
 * Converts one untyped JSON value into T; JsonUtils drops any null result.
 */
package app.support;

public interface Parser<T> {
    T parse(Object data);
}
