/*
 * Callback contract for reporting an error with a code, message and string arguments.
 */
package app.support;

import java.util.Map;

public interface ErrorReporter2 {
    void report(String dx, int code, String message, Map<String, String> args);
}
