/*
 * Declares no members; implementing it adds no behavior and only tags the type.
 */
package app.support;

public interface EventMarker {
}
