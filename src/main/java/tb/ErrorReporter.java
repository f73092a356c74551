package tb;

import app.support.TaopaiLog;

/**
 * The record page's error reports (module, code, message), written to the Taopai log.
 */
public class ErrorReporter {
    public static void report(String module, String code, String message) {
        TaopaiLog.error("ErrorReporter", module + "/" + code + ": " + message);
    }
}
