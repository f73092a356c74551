/*
 * Anything that can report a single int count on request.
 */
package app.support;

public interface CountProvider {
    int getCount();
}
