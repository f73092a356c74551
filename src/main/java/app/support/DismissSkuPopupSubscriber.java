/*
 * An event subscriber that takes the detail page's SKU panel down by removing the model's skuView
 * fragment. It runs on the main thread and returns FAILURE when the activity is gone or finishing,
 * or when the panel is not attached.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

/**
 * Takes the page's SKU panel down, when it shows.
 */
public class DismissSkuPopupSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;

    public DismissSkuPopupSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // A null or finishing activity gets FAILURE without any fragment being touched.
        if (activity == null || activity.isFinishing()) {
            return EventResult.FAILURE;
        }
        DetailModel model = activity.getDetailModel();
        // An SKU fragment that is not added has nothing to remove, so this is also a FAILURE.
        if (model == null || model.skuView == null || !model.skuView.isAdded()) {
            return EventResult.FAILURE;
        }
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        model.skuView.getFragmentManager().beginTransaction().remove(model.skuView).commitAllowingStateLoss();
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
