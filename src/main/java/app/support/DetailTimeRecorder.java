package app.support;

import android.content.Context;
import android.os.SystemClock;

import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Times the named stages of a detail page (e.g. the main request, the description's load): start
 * notes the time under the page and key, end logs the stage's label and duration.
 */
public class DetailTimeRecorder {

    private static final String TAG = "DetailTimeRecorder";

    private static final Map<Context, Map<String, Timing>> STAGES = new WeakHashMap<>();

    private static class Timing {
        final String label;
        final long startTime;

        Timing(String label, long startTime) {
            this.label = label;
            this.startTime = startTime;
        }
    }

    /** A second start of the same key restarts it. */
    public static synchronized void start(Context context, String key, String label) {
        Map<String, Timing> stages = STAGES.get(context);
        if (stages == null) {
            stages = new HashMap<>();
            STAGES.put(context, stages);
        }
        stages.put(key, new Timing(label, SystemClock.uptimeMillis()));
    }

    /** An end without a start logs nothing. */
    public static synchronized void end(Context context, String key) {
        Map<String, Timing> stages = STAGES.get(context);
        Timing stage = stages == null ? null : stages.remove(key);
        if (stage != null) {
            TLog.logd(TAG, stage.label + "(" + key + "): " + (SystemClock.uptimeMillis() - stage.startTime) + "ms");
        }
    }
}
