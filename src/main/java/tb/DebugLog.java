package tb;

import app.support.TaopaiLog;

/**
 * The record page's untagged log calls, on TaopaiLog's untagged forms.
 */
public class DebugLog extends TaopaiLog {

    public static void debug(String message) {
        logDebug(message);
    }

    public static void info(String message) {
        logInfo(message);
    }

    public static void warn(String message) {
        logInfo(message);
    }

    public static void error(String message) {
        logError(message);
    }
}
