/*
 * Single-step initialization contract, implemented by MonitorInitializer.
 */
package app.support;

public interface Initializer {

    void initialize();

}
