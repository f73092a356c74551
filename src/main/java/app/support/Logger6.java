/*
 * Writes taopai log lines through android.util.Log. Each public method maps to one Log level (v,
 * d, i, w or e) and first passes its message through format, so the short and long names of a
 * level behave alike. Calls that take a Throwable hand it to Log as the stack trace.
 */
package app.support;

import android.util.Log;

/**
 * Taopai log: each message is a format string with its arguments, written through android.util.Log.
 */
public class Logger6 {

    /**
     * Returns the message unchanged when there are no arguments or when String.format rejects
     * them, so a malformed pattern still logs its raw text. For example, ("%d items", 3) gives "3
     * items", while ("%d items") alone gives "%d items"; a null message becomes "".
     */
    private static String format(String message, Object... args) {
        if (message == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return message;
        }
        try {
            return String.format(message, args);
        } catch (Exception e) {
            return message;
        }
    }

    public static void v(String tag, String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public static void verbose(String tag, String message, Object... args) {
        Log.v(tag, format(message, args));
    }

    public static void verboseWithCause(String tag, Throwable cause, String message, Object... args) {
        Log.v(tag, format(message, args), cause);
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void log(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void i(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    /**
     * Java picks this overload over the varargs one when the third argument is a Throwable, so the
     * message is logged as written, with no formatting.
     */
    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, format(message), t);
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, format(message), t);
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void error(String tag, Throwable cause, String message, Object... args) {
        Log.e(tag, format(message, args), cause);
    }

    public static void logThrowable(String tag, Throwable t, String message) {
        Log.e(tag, format(message), t);
    }
}
