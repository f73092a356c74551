/*
 * Two a overloads: one returns a long, one takes a pause flag.
 */
package app.support;

public interface Ticker {
    long a();
    void a(boolean pause);
}
