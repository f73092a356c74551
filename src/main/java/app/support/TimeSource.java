/*
 * Contract supplying the current time as a long value.
 */
package app.support;

public interface TimeSource {

    long currentTime();

}
