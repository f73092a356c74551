/*
 * Empty interface with no members; implementing types only gain its type.
 */
package app.support;

public interface Marker2 {
}
