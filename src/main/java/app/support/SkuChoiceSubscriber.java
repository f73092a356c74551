/*
 * Answers a SKU choice request by posting the current SkuChoiceVO of the detail model's SKU page
 * to the activity's event center, wrapped in a SkuChoiceEvent. It runs on the caller's thread, so
 * the answer is posted from whatever thread sent the request.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.detail.core.event.EventResult;

public class SkuChoiceSubscriber implements EventSubscriber {

    DetailCoreActivity activity;
    public SkuChoiceSubscriber(DetailCoreActivity activity){
        this.activity = activity;
    }
    @Override
    public EventOutcome handleEvent(Event event) {
        return handleSkuChoiceRequest((SkuChoiceRequestEvent) event);
    }

    public EventOutcome handleSkuChoiceRequest (SkuChoiceRequestEvent event) {
        // The request fails when the activity, its detail model or the SKU page is missing, and no
        // event is posted.
        if (activity == null || activity.getDetailModel() == null) {
            return EventResult.FAILURE;
        }
        SkuPageModel skuPage = activity.getDetailModel().getSkuPageModel();
        if (skuPage == null) {
            return EventResult.FAILURE;
        }
        SkuPageModel.SkuChoiceVO skuChoice = skuPage.getSkuChoiceVO();
        // Whatever getSkuChoiceVO returns, null included, is wrapped without a check, so listeners
        // must accept a null choice.
        SkuChoiceEvent skuChoiceEvent = new SkuChoiceEvent(skuChoice);
        EventCenter.post(activity, skuChoiceEvent);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.CurrentThread;
    }
}
