package app.support;

import android.content.Context;

import java.util.Map;

/**
 * Click tracking of the detail description's modules, sent through the app's TrackHelper.
 */
public class ActionTracker {

    /** A tap on a banner or one of its items, under the module's track point. */
    public static void trackBannerClick(Context context, String trackPoint, Map<String, String> args) {
        TrackHelper.trackClick(context, trackPoint, args);
    }

    /** A tap on a description picture that has a link. */
    public static void trackImageClick(Context context, Map<String, String> params) {
        TrackHelper.trackClick(context, "DescImage", params);
    }
}
