/*
 * Thin wrappers that forward page, click, custom and disappear tracking calls to the tracking
 * adapter returned by ImageLoader3. Each wrapper fetches the adapter per call and does nothing
 * when it is null. Click tracking funnels through trackCtrlClick. The Map overload converts
 * entries to Pair varargs, and the short path passes a null spmA. Clicks require an Activity
 * context and throw otherwise, but only once an adapter exists.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.taobao.android.detail.datasdk.protocol.adapter.optional.ITrackAdapter;

import java.util.Map;

public class TrackHelper {

    public static void pageUpdate(Activity activity, String pageName, Map<String, String> params) {
        ITrackAdapter adapter = ImageLoader3.getTrackAdapter();
        if (adapter != null) {
            adapter.pageUpdate(activity, pageName, params);
        }
    }

    /**
     * Shorthand for trackCtrlClick with a null spmA.
     */
    public static void trackClick(Context context, String spmC, Pair<String, String>... pairs) {
        trackCtrlClick(context, null, spmC, pairs);
    }

    public static void trackClick(Context context, String spmC, Map<String, String> data) {
        Pair<String, String>[] params = null;
        // A null or empty map leaves params null, so a null array, not an empty one, is passed on.
        if (data != null && data.size() > 0) {
            params = new Pair[data.size()];
            int index = 0;
            // Each entry becomes one Pair in the map's iteration order, so {a=1, b=2} gives the
            // pairs (a,1) and (b,2).
            for (String k : data.keySet()) {
                Pair<String, String> pair = new Pair<>(k, data.get(k));
                params[index] = pair;
                index += 1;
            }
        }
        // params is typed Pair[], so Java passes it as the varargs array itself rather than
        // wrapping it.
        trackClick(context, spmC, params);
    }

    public static void trackCtrlClick(Context context, String spmA, String spmC, Pair<String, String>... pairs) {
        ITrackAdapter adapter = ImageLoader3.getTrackAdapter();
        // The adapter check comes first, so a non-Activity context goes unchallenged whenever no
        // adapter is returned.
        if (adapter == null) {
            return;
        }
        if (context instanceof Activity) {
            adapter.ctrlClickedOnPage(context, spmA, spmC, pairs);
            return;
        }
        // Reached for any context that is not an Activity, including null.
        throw new IllegalArgumentException("context must be activity");
    }

    /**
     * The context-based form; the overload below identifies the page by name instead.
     */
    public static void commitEvent(Context context, String eventId, int type, Object paramLabelOrData, Object logKeyOrData, Object params, String... extraParams) {
        ITrackAdapter adapter = ImageLoader3.getTrackAdapter();
        if (adapter != null) {
            adapter.commitEvent(context, eventId, type, paramLabelOrData, logKeyOrData, params, extraParams);
        }
    }

    public static void commitEvent(String pageName, int type, Object paramLabelOrData, Object logKeyOrData, Object params, String... extraParams) {
        ITrackAdapter adapter = ImageLoader3.getTrackAdapter();
        if (adapter != null) {
            adapter.commitEvent(pageName, type, paramLabelOrData, logKeyOrData, params, extraParams);
        }
    }

    /**
     * Forwards to the adapter's disappearTrack with the same argument layout as commitEvent.
     */
    public static void trackDisappear(String pageName, int type, Object paramLabelOrData, Object logKeyOrData, Object params, String... extraParams) {
        ITrackAdapter adapter = ImageLoader3.getTrackAdapter();
        if (adapter != null) {
            adapter.disappearTrack(pageName, type, paramLabelOrData, logKeyOrData, params, extraParams);
        }
    }

    public static void customEvent(String pageCode, String eventName, Map<String, String> params) {
        ITrackAdapter adapter = ImageLoader3.getTrackAdapter();
        if (adapter != null) {
            adapter.customEvent(pageCode, eventName, params);
        }
    }
}
