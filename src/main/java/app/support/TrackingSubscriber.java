/*
 * Sends an item-view tracking record for the detail screen. handleTrackEvent pulls the title,
 * category, price text, shop id and item id from the node model and passes them to sendTrackEvent.
 * That method skips the send when all five are empty, and otherwise hands the tracker call to a
 * background AsyncTask so the main thread does not wait on it.
 */
package app.support;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.detail.core.event.EventResult;

public class TrackingSubscriber implements EventSubscriber {

    private DetailCoreActivity activity;

    public TrackingSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return handleTrackEvent((TrackEvent) event);
    }

    public EventOutcome handleTrackEvent(TrackEvent event) {
        if (activity == null || activity.isActivityDestroyed()) {
            // A missing or destroyed activity still reports SUCCESS; only the tracking is skipped.
            return EventResult.SUCCESS;
        }
        NodeModel nodeModel = activity.getDetailModel().nodeModel;
        String itemTitle = nodeModel.getTitle();
        // The page name is always empty here.
        String spaceX = "";
        String title = TextUtils.isEmpty(itemTitle) ? "" : itemTitle;
        String catName = nodeModel.getCategoryName();
        String priceWithPreDesc = NodeAccessor.getPrice(nodeModel.nodeBundle).price.priceText;
        String shopId = nodeModel.getShopId();
        String itemId = nodeModel.getItemId();
        sendTrackEvent(activity, spaceX, title, catName, priceWithPreDesc, shopId, itemId);
        return EventResult.SUCCESS;
    }


    private void sendTrackEvent(final Context context, String spaceX,final String titleS,final String catName, final String priceWithPreDesc,
                                final String shopId, final String itemId_) {
        // Empty values are still sent, as long as at least one of the five fields has text.
        if (TextUtils.isEmpty(titleS)
                && TextUtils.isEmpty(catName)
                && TextUtils.isEmpty(priceWithPreDesc)
                && TextUtils.isEmpty(shopId)
                && TextUtils.isEmpty(itemId_)) {
            return;
        }
        final String pageName = nullToEmpty(spaceX);
        final String name = nullToEmpty(titleS);
        final String shopId1 = nullToEmpty(shopId);

        // AsyncTask.execute runs the runnable on the shared serial executor, one task at a time
        // along with other AsyncTask work.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // The category is URL-encoded as UTF-8 on the background thread. The price and
                // item id are passed unchanged and may be null.
                new UtEventTracker(context)
                        .send(pageName, name,
                                UrlCodec.encode(catName, "UTF-8"),
                                priceWithPreDesc, shopId1, itemId_);
            }
        });
    }

    /**
     * Turns null into an empty string; an empty input stays empty.
     */
    private String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
