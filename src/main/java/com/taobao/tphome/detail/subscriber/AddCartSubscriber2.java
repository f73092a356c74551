/*
 * Handles the add-to-cart event for the product detail screen. When the item needs its SKU panel
 * (an H5 SKU or one that must be shown), it posts a bottom-bar style event asking the user to
 * confirm adding to the cart. Otherwise it builds trade parameters from the SKU model and posts
 * them as a cart request right away. The outcome is SUCCESS whenever the activity and its detail
 * model exist, and FAILURE otherwise.
 */
package com.taobao.tphome.detail.subscriber;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.datasdk.event.params.BuyParams;
import com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.android.detail.datasdk.event.params.SkuTradeParams;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tphome.R;

import java.util.Map;

import app.support.BottomBarEvent;
import app.support.ComponentParamHolder;
import app.support.NodeAccessor;
import app.support.ParamsModelHolder;

public class AddCartSubscriber2 implements Event2 {

    /**
     * Serves as the application context source and as the scope for posted events; addToCart
     * checks it for null before use.
     */
    public DetailCoreActivity activity;

    public AddCartSubscriber2(DetailCoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Picks between showing the SKU panel and adding directly. Either branch counts as success,
     * because the posted events are not awaited and their results are not inspected.
     */
    public EventOutcome addToCart(ComponentParamHolder params) {

        EventOutcome result;

        if (activity != null && activity.getDetailModel() != null) {
            SkuPageModel skuPageModel = this.activity.getDetailModel().getSkuPageModel();
            // SKU selection must happen first, so only the bar's style changes here and nothing is
            // added yet.
            if (skuPageModel.isH5Sku() || skuPageModel.showSku()) {
                SkuBottomBarStyleDTO style = SkuBottomBarStyleDTO.CONFIRM_ADD_CART;
                BottomBarEvent bottomBarStyle = new BottomBarEvent(style);
                Context context = activity.getApplicationContext();
                // When the gradient feature flag is off, the drawables stay unset and the bottom
                // bar keeps its default look.
                if (NodeAccessor.getFeature(activity.getDetailModel().getNodeData().nodeBundle).needOpenGradient) {
                    // The left button and the confirm button share the same drawable; only the
                    // right button uses a different one.
                    bottomBarStyle.leftButtonDrawable = ContextCompat.getDrawable(context, R.drawable.bg_leftbtn);
                    bottomBarStyle.confirmButtonDrawable = ContextCompat.getDrawable(context, R.drawable.bg_leftbtn);
                    bottomBarStyle.rightButtonDrawable = ContextCompat.getDrawable(context, R.drawable.bg_rightbtn);
                }
                EventCenter
                        .from(activity)
                        .post(bottomBarStyle);
            } else {
                SkuPageModel.SkuTradeVO skuTradeVO = skuPageModel.getTradeVO();
                Map paramsFromContainer = skuPageModel.getCartParams();
                boolean isJhs = skuPageModel.isJhsJoin();
                // The cart parameters are wrapped in layers: trade VO plus container map, then the
                // JHS flag, then the holder that is posted.
                SkuTradeParams skuTradeParmas = new SkuTradeParams(skuTradeVO, paramsFromContainer);
                BuyParams buyParams = new BuyParams(skuTradeParmas, isJhs);
                ParamsModelHolder paramHolder = new ParamsModelHolder(buyParams);
                EventCenter
                        .post(activity, paramHolder);
            }
            result = EventResult.SUCCESS;
        } else {
            result = EventResult.FAILURE;
        }

        return result;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // The registry maps ComponentParamHolder to this subscriber, so the cast holds there; any
        // other event type would throw ClassCastException.
        return addToCart((ComponentParamHolder) event);
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
