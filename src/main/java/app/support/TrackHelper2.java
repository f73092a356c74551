/*
 * Sends click and custom events to the track adapter that AdapterRegistry held when this class
 * first loaded. Every call does nothing if no adapter was registered by then.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.taobao.android.detail.protocol.adapter.optional.ITrackAdapter;

import java.util.Map;

public class TrackHelper2 {

    /**
     * Read once during class initialization, so setTrackAdapter must run before TrackHelper2 is
     * first touched or tracking stays off.
     */
    private static ITrackAdapter trackAdapter = AdapterRegistry.getTrackAdapter();


    @SafeVarargs
    public static void trackPageClick(Context context, String eventID, Pair<String, String>... kvs) {
        trackControlClick(context, null, eventID, kvs);
    }


    @SafeVarargs
    public static void trackControlClick(Context context, String bizType, String eventID, Pair<String, String>... attrs) {
        if (trackAdapter == null) {
            return;
        }
        // Checked only once an adapter exists; a null or non-Activity context throws
        // IllegalArgumentException.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity");
        }
        trackAdapter.ctrlClickedOnPage(context, bizType, eventID, attrs);
    }


    public static void trackPageClick(Context context, String eventId, Map<String, String> attrs) {
        Pair[] pairs = null;
        // Example: a map {a=1, b=2} becomes two pairs in the map's key iteration order; a null or
        // empty map passes null as the varargs array.
        if (attrs != null && attrs.size() > 0) {
            pairs = new Pair[attrs.size()];
            int i = 0;
            for (String key : attrs.keySet()) {
                pairs[i] = new Pair<String, String>(key, attrs.get(key));
                i++;
            }
        }
        trackPageClick(context, eventId, pairs);
    }

    public static void trackEvent(String eventId, int what, Object arg1, Object arg2, Object obj, String... others) {
        if (trackAdapter != null) {
            trackAdapter.commitEvent(eventId, what, arg1, arg2, obj, others);
        }
    }

}
