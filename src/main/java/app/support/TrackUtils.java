package app.support;

import android.content.Context;
import android.util.Pair;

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
}
