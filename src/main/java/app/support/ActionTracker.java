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

    /** A tap on a quality module's picture, under the module's two track values. */
    public static void trackQualityImageClick(Context context, String primaryValue, String secondaryValue) {
        java.util.HashMap<String, String> args = new java.util.HashMap<>();
        args.put("primary", primaryValue);
        args.put("secondary", secondaryValue);
        TrackHelper.trackClick(context, "QualityImage", args);
    }

    /** A tap that opens the 3D model full screen. */
    public static void trackT3dOpen(Context context) {
        TrackHelper.trackClick(context, "T3dOpen", new java.util.HashMap<String, String>());
    }

    /** A swipe down on the full-screen panorama, back to the item's page. */
    public static void openItemDetail(Context context, String itemId) {
        java.util.HashMap<String, String> args = new java.util.HashMap<>();
        args.put("item_id", itemId);
        TrackHelper.trackClick(context, "OpenItemDetail", args);
    }

    /** A tap on the full-screen panorama's "查看原图" (see the full-size picture). */
    public static void openSeeHd(Context context) {
        TrackHelper.trackClick(context, "SeeHD", new java.util.HashMap<String, String>());
    }

    /** A tap on a description picture that has a link. */
    public static void trackImageClick(Context context, Map<String, String> params) {
        TrackHelper.trackClick(context, "DescImage", params);
    }
}
