/*
 * Empty marker interface declaring no methods or constants.
 */
package app.support;

public interface UnusedMarkerB {
}
