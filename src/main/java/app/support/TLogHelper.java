/*
 * Each method forwards to the TLog adapter only while the enabled flag is set, and swallows any
 * Throwable, so a logging failure never reaches the caller. Only errorOrFallback writes to the
 * platform log when the flag is off.
 */
package app.support;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * A helper for TLog to avoid crash.
 */
public class TLogHelper {

    /**
     * Checked on every call; when it is false, every method except errorOrFallback drops the
     * message.
     */
    private static boolean enabled = true;

    public static void verbose(String tag, String msg) {
        try {
            if (enabled) {
                AdapterForTLog.logv(tag, msg);
            }
        } catch (Throwable e) {
            // do nothing, never crashed.
        }
    }

    public static void debug(String tag, String msg) {
        try {
            if (enabled) {
                AdapterForTLog.logd(tag, msg);
            }
        } catch (Throwable e) {
            // do nothing, never crashed.
        }
    }

    /**
     * Accepts a method name and does nothing with it.
     */
    @Deprecated
    public static void logDeprecated(String methodName) {
    }

    public static void error(String tag, String msg) {
        try {
            if (enabled) {
                AdapterForTLog.loge(tag, msg);
            }
        } catch (Throwable e) {
            // do nothing, never crash.
        }
    }


    /**
     * Has the same body as error: it logs at error level and swallows any failure.
     */
    public static void errorSilently(String tag, String msg) {
        try {
            if (enabled) {
                AdapterForTLog.loge(tag, msg);
            }
        } catch (Throwable e) {
            // do nothing, never crash.
        }
    }

    public static void errorOrFallback(String tag, String msg) {
        try {
            if (enabled) {
                AdapterForTLog.loge(tag, msg);
            } else {
                Log.e(tag, msg);
            }
        } catch (Throwable e) {
            // do nothing, never crash.
        }
    }
}
