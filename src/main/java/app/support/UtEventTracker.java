package app.support;

import android.content.Context;

/**
 * Sends the detail page's item record (title, category, price, shop, item) to the page's tracking.
 */
public class UtEventTracker {
    private final Context context;

    public UtEventTracker(Context context) {
        this.context = context;
    }

    public void send(String pageName, String title, String category, String price, String shopId, String itemId) {
        TrackHelper.commitEvent(context, pageName, 2201, title, category, price,
                "shop_id=" + shopId, "item_id=" + itemId);
    }
}
