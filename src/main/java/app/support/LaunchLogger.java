package app.support;

import android.util.Log;

/**
 * Logs the timings of the launch delegate.
 */
public class LaunchLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
