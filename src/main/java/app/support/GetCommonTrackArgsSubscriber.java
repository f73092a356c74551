/*
 * Answers a track-args event on the main thread with the shown item's id and its seller id, read
 * from the page's node model. It returns FAILURE instead when the activity is null or finishing,
 * or has no node model yet.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.detail.core.event.basic.CommonTrackArgsResult;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers with the tracking args every click of the page carries: the item and its seller.
 */
public class GetCommonTrackArgsSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;

    public GetCommonTrackArgsSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // A late event on a closing page gets FAILURE and does not read the page's model.
        if (activity == null || activity.isFinishing()) {
            return EventResult.FAILURE;
        }
        NodeModel nodeModel = activity.getDetailModel().nodeModel;
        if (nodeModel == null) {
            return EventResult.FAILURE;
        }
        // The ids are put as returned, so a missing id is carried as a null value.
        Map<String, String> args = new HashMap<>();
        args.put("item_id", nodeModel.getItemId());
        args.put("seller_id", nodeModel.getSellerId());
        return new CommonTrackArgsResult(args);
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
