package app.support;

import android.content.Context;

/**
 * Click tracking of the detail page's share popup; each click goes out through TrackHelper.
 */
public class ClickTracker2 {

    public static void trackCopyTitleClick(Context context) {
        TrackHelper.trackClick(context, "CopyTitle");
    }

    public static void trackOpenDetailClick(Context context) {
        TrackHelper.trackClick(context, "OpenDetail");
    }

    public static void trackShareClick(Context context) {
        TrackHelper.trackClick(context, "Share");
    }
}
