/*
 * Holds one process-wide Logger2, a DefaultLogger created when the class loads.
 */
package app.support;

public final class LoggerProvider {
    private static Logger2 logger = new DefaultLogger();

    public static Logger2 getLogger() {
        return logger;
    }
}
