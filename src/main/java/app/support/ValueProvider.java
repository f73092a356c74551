/*
 * Looks up a value by property name and returns it as a plain Object.
 */
package app.support;

public interface ValueProvider {
    public Object get(String propertyName);
}
