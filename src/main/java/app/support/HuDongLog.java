/*
 * Static error logging under one fixed tag, switchable off, that can also rethrow a logged
 * throwable as a RuntimeException when throwOnError is set.
 */
package app.support;

import android.util.Log;

public final class HuDongLog {
    public static boolean logEnabled = true;
    public static boolean throwOnError = false;
    public static void logError(String msg) {
        try {
            if(logEnabled) Log.e("TBHuDong", msg);
        } catch (Throwable ex) { ex.printStackTrace(); }

    }

    public static void logErrorWithStack(String tag, Throwable throwable) {
        logError(tag + "\nstack:" + Log.getStackTraceString(throwable));
        if (throwOnError) {
            throw new RuntimeException(throwable);
        }
    }
}
