package app.support;

import android.content.Context;
import android.os.SystemClock;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Named timings of a detail page: start opens one under a key, end closes it and logs its
 * description and duration. Each page (context) keeps its own timings.
 */
public class DetailTimeRecorder {

    private static final String TAG = "DetailTime";

    private static final Map<Context, Map<String, Timing>> sTimings = new WeakHashMap<Context, Map<String, Timing>>();

    private static class Timing {
        final String desc;
        final long start;

        Timing(String desc, long start) {
            this.desc = desc;
            this.start = start;
        }
    }

    /**
     * Starting a key again restarts its timing.
     */
    public static synchronized void start(Context context, String key, String desc) {
        Map<String, Timing> timings = sTimings.get(context);
        if (timings == null) {
            timings = new HashMap<String, Timing>();
            sTimings.put(context, timings);
        }
        timings.put(key, new Timing(desc, SystemClock.elapsedRealtime()));
    }

    /**
     * Ending a key that is not running (never started, or already ended) does nothing.
     */
    public static synchronized void end(Context context, String key) {
        Map<String, Timing> timings = sTimings.get(context);
        Timing timing = timings != null ? timings.remove(key) : null;
        if (timing == null) {
            return;
        }
        TLog.logi(TAG, timing.desc + "(" + key + "): " + (SystemClock.elapsedRealtime() - timing.start) + "ms");
    }
}
