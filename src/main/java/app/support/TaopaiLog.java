/*
 * Static logging front end that formats messages and forwards them to one replaceable LogDelegate.
 * Format variants run String.format and fall into the level methods, which all end in the four
 * WithCause methods. Without a delegate, debug and info output is dropped while warn and error go
 * to the Android log, so setDelegate decides where every line ends up.
 */
package app.support;

import android.util.Log;

@SuppressWarnings({ "unused", "WeakerAccess" })
public class TaopaiLog {

    // Null until setDelegate is called, and may be set back to null.
    private static LogDelegate delegate;

    public static void debugFormat(String tag, String message, Object... obj) {
        // The pattern must match the arguments, or String.format throws before anything is logged.
        debug(tag, String.format(message, obj));
    }

    public static void infoFormat(String tag, String message, Object... obj) {
        info(tag, String.format(message, obj));
    }

    public static void warnFormat(String tag, String message, Object... obj) {
        warn(tag, String.format(message, obj));
    }

    public static void errorFormat(String tag, String message, Object... obj) {
        error(tag, String.format(message,obj));
    }

    public static void errorFormatWithCause(String tag, Throwable throwable, String message, Object... obj) {
        // The throwable comes before the message here, unlike errorWithCause.
        errorWithCause(tag, String.format(message, obj), throwable);
    }

    /** A debug line under the engine's own tag. */
    public static void log(String message) {
        debug("Taopai", message);
    }

    public static void debug(String tag, String message) {
        debugWithCause(tag, message, null);
    }

    public static void info(String tag, String message) {
        infoWithCause(tag, message, null);
    }

    public static void warn(String tag, String message) {
        warnWithCause(tag, message, null);
    }

    public static void error(String tag, String message) {
        errorWithCause(tag, message, null);
    }

    public static void setDelegate(LogDelegate logDelegate) {
        delegate = logDelegate;
    }

    public static void debugWithCause(String tag, String message, Throwable throwable) {
        // Read once into a local so a concurrent setDelegate(null) can't turn the checked value
        // into a null call.
        LogDelegate logDelegate = delegate;
        if (logDelegate != null) {
            logDelegate.onDebug(tag, message, throwable);
        }
    }

    public static void infoWithCause(String tag, String message, Throwable throwable) {
        LogDelegate logDelegate = delegate;
        if (logDelegate != null) {
            logDelegate.onInfo(tag, message, throwable);
        }
    }

    public static void warnWithCause(String tag, String message, Throwable throwable) {
        LogDelegate logDelegate = delegate;
        if (logDelegate != null) {
            logDelegate.onWarn(tag, message, throwable);
        } else {
            // With no delegate, warnings still reach the Android log, at its error level.
            Log.e(tag, message, throwable);
        }
    }

    public static void errorWithCause(String tag, String message, Throwable throwable) {
        LogDelegate logDelegate = delegate;
        if (logDelegate != null) {
            logDelegate.onError(tag, message, throwable);
        } else {
            // Errors fall back to the Android log with the throwable attached.
            Log.e(tag, message, throwable);
        }
    }

    // Null messages are dropped before reaching the log.
    public static final String TAG = "TaoPai";

    @Deprecated
    public static void logInfo(String msg) {
        if (msg != null) {
            // Goes out at debug level.
            debug(TAG, msg);
        }
    }

    @Deprecated
    public static void logDebug(String msg) {
        if (msg != null) {
            // Goes out at info level.
            info(TAG, msg);
        }
    }
    @Deprecated
    public static void logError(String msg) {
        if (msg != null) {
            error(TAG, msg);
        }
    }
}
