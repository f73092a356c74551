package com.taobao.tphome.detail.subscriber;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import app.support.BottomBarEvent;
import app.support.DetailModel;
import app.support.SkuPageNavigator;

/**
 * Registered for BottomBarEvent. Opens the SKU page for the item and its current SKU, so the user
 * chooses before the bar's confirm button acts.
 */
public class BottomBarSubscriber implements Event2 {

    /**
     * The SKU page's request code, as the item detail page uses it.
     */
    private static final int REQUEST_CODE_SKU = 4097;

    private DetailCoreActivity activity;

    public BottomBarSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for BottomBarEvent; another type throws ClassCastException.
        return openSku((BottomBarEvent) event);
    }

    /**
     * FAILURE only when the page has no detail data.
     */
    public EventOutcome openSku(BottomBarEvent event) {
        DetailModel detailModel = activity.getDetailModel();
        if (detailModel == null || detailModel.r == null) {
            return EventResult.FAILURE;
        }
        SkuPageModel skuModel = detailModel.getSkuPageModel();
        String skuId = skuModel != null ? skuModel.getSkuId() : null;
        SkuPageNavigator.navigateToSku(activity, detailModel.r.h(), skuId, null, null, REQUEST_CODE_SKU);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
