package app.support;

import android.content.Context;
import android.util.Pair;

import java.util.Map;

/**
 * Click tracking of the detail page's item actions.
 */
public class TrackUtils {

    /**
     * 上报收藏的点击埋点
     */
    public static void trackAddFavorite(Context context, String categoryId, String rootCategoryId) {
        TrackHelper.trackClick(
                context,
                "AddFavorite",
                new Pair<>("spm", "a2141.7631564.addfavorite"),
                new Pair<>("categoryId", categoryId),
                new Pair<>("rootCategoryId", rootCategoryId));
    }

    /** A description grid's expand tap, tracked under the module's name. */
    public static void trackExpand(Context context, String trackName, Map<String, String> params) {
        TrackHelper.trackClick(context, trackName + "_Expand", params);
    }

    public static void trackCollapse(Context context, String trackName, Map<String, String> params) {
        TrackHelper.trackClick(context, trackName + "_Collapse", params);
    }

    /** A tap on the title's share button. */
    public static void trackShareClick(Context context) {
        TrackHelper.trackClick(context, "Share", new java.util.HashMap<String, String>());
    }
}
