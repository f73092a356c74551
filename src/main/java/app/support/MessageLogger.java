/*
 * Contract for logging messages at info, warning and error levels.
 */
package app.support;

public interface MessageLogger {
    void logInfo(String message);
    void logWarning(String message);
    void logError(String message);

}
