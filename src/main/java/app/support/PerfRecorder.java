/*
 * Records start times by name from the elapsed-realtime clock, but only while the enabled flag is
 * on. getStart returns null for a name that was never begun.
 */
package app.support;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The order page's timings by name, kept while enabled.
 */
public class PerfRecorder {

    public static boolean enabled;
    private static final Map<String, Long> starts = new HashMap<>();

    public static void begin(String name) {
        if (enabled) {
            starts.put(name, SystemClock.elapsedRealtime());
        }
    }

    public static Long getStart(String name) {
        return starts.get(name);
    }
}
