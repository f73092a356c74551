package app.support;

import android.util.Log;

/**
 * An error as the text a report carries: its class, message and stack trace.
 */
public class ThrowableFormatter {
    public static String format(Throwable error) {
        return Log.getStackTraceString(error);
    }
}
