/*
 * Marker type for loggers; it declares no methods.
 */
package app.support;

public interface Logger2 {
}
