package app.support;

import android.os.SystemClock;

/**
 * The monitor's clock: milliseconds since boot, the time base of its stage events.
 */
public class TimeSource2 {

    public static long now() {
        return SystemClock.uptimeMillis();
    }
}
