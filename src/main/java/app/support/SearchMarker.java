/*
 * Empty marker interface; implementing types are tagged by it and gain no methods.
 */
package app.support;

public interface SearchMarker {
}
