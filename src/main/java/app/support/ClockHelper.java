/*
 * Gives wall-clock milliseconds computed from the monotonic elapsed-realtime counter.
 */
package app.support;

import android.os.SystemClock;

public class ClockHelper {
    /**
     * Set once at class load, so later changes to the system clock do not shift currentTime.
     */
    static long timeOffset = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    public static long currentTime() {
        return SystemClock.elapsedRealtime() + timeOffset;
    }
}
