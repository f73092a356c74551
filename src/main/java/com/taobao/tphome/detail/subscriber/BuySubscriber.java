/*
 * Handles the buy-now event for the product detail screen. The first call only sets the shared
 * DisplayUtils3 confirmation flag and returns. Later calls store the event's args and extras on
 * the detail model, then choose one path. The first path shows the SKU panel by posting a cached
 * bottom-bar style tagged as coming from buy. The other paths post trade parameters alone, start a
 * coupon request, or post full buy parameters. The cached bar event keeps its buyMode in step with
 * the credit-buy check on every build.
 */
package com.taobao.tphome.detail.subscriber;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.datasdk.event.params.BuyParams;
import com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.android.detail.datasdk.event.params.SkuTradeParams;
import com.taobao.android.detail.datasdk.model.datamodel.node.FeatureNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tao.sku.request.CouponRequest;
import com.taobao.tphome.R;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.support.BottomBarEvent;
import app.support.BuyNowEvent;
import app.support.DetailConfig;
import app.support.DetailModel;
import app.support.DisplayUtils3;
import app.support.NodeAccessor;
import app.support.ParamsHolder;
import app.support.StringMapModel;

public class BuySubscriber implements Event2 {
    /**
     * Created lazily and reused across calls, so fields set on an earlier call stay set. For
     * example, drawables assigned while the gradient flag was on remain after the flag turns off.
     */
    private BottomBarEvent bottomBarStyle;
    private DetailCoreActivity activity;

    public BuySubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills the reused bar event in a fixed order: style, then optional gradient drawables, then
     * buyMode sync, then the fromBuy marker.
     */
    private BottomBarEvent buildBarStyle(SkuBottomBarStyleDTO style) {
        if (bottomBarStyle == null) {
            // The constructor gets null because the style is assigned on the very next line on
            // every call.
            bottomBarStyle = new BottomBarEvent(null);
        }
        bottomBarStyle.style = style;
        Context context = activity.getApplicationContext();
        if (NodeAccessor.getFeature(activity.getDetailModel().getNodeData().nodeBundle).needOpenGradient) {
            bottomBarStyle.leftButtonDrawable = ContextCompat.getDrawable(context, R.drawable.bg_leftbtn);
            bottomBarStyle.confirmButtonDrawable = ContextCompat.getDrawable(context, R.drawable.bg_leftbtn);
            bottomBarStyle.rightButtonDrawable = ContextCompat.getDrawable(context, R.drawable.bg_rightbtn);
        }
        syncMultiMethodBuy();
        bottomBarStyle.fromBuy = true;
        return bottomBarStyle;
    }

    /**
     * For example, a bar left at "multiMethodBuy" with credit buy now false is reset to ""; with
     * credit buy true, it is set to "multiMethodBuy" whatever it held. Any other buyMode is left
     * alone when credit buy is false.
     */
    private void syncMultiMethodBuy() {
        //如果上次的style是多方式购买 但是这次不需要 则清除
        if ("multiMethodBuy".equals(bottomBarStyle.buyMode)
                && !isCreditBuy()) {
            bottomBarStyle.buyMode = "";
        }
        // isCreditBuy is evaluated again here rather than reused, so it runs twice per sync.
        if (isCreditBuy()) {
            bottomBarStyle.buyMode = "multiMethodBuy";
        }
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return handleBuy((BuyNowEvent) event);
    }

    /**
     * Returns FAILURE only when a confirmed call finds no SKU model; every other path returns
     * SUCCESS.
     */
    public EventOutcome handleBuy(BuyNowEvent params) {

        EventOutcome result;

        DisplayUtils3 displayUtils = DisplayUtils3.getInstance();
        // DisplayUtils3 is a shared singleton. The first buy only confirms it and does not buy, so
        // the user has to trigger buy again.
        if (!displayUtils.isConfirmed()) {
            displayUtils.confirm(true);
            result = EventResult.SUCCESS;
        } else {
            DetailModel detailModel = activity.getDetailModel();
            SkuPageModel skuPageModel = detailModel.getSkuPageModel();
            NodeModel nodeModel = detailModel.nodeModel;
            // With no SKU model the args and extras are not stored, and nothing is posted.
            if (skuPageModel == null) {
                result = EventResult.FAILURE;
            } else {
                // A null event keeps the args and extras from the previous buy on the detail
                // model.
                if (params != null) {
                    detailModel.buyNowArgs = params.getArgs();
                    detailModel.buyNowExtras = params.getExtras();
                }
                // Both branches of DetailConfig.buySwitch run the same steps, so an edit to one
                // needs the same edit in the other to keep them equal.
                if (DetailConfig.buySwitch) {
                    if (skuPageModel.isH5Sku() || skuPageModel.showSku()) {
                        SkuBottomBarStyleDTO style = SkuBottomBarStyleDTO.CONFIRM_BUY;
                        EventCenter
                                .post(activity, buildBarStyle(style));
                    } else {
                        SkuPageModel.SkuTradeVO skuTradeVO = skuPageModel.getTradeVO();
                        Map paramsFromContainer = skuPageModel.getBuyParams();
                        SkuTradeParams skuTradeParmas = new SkuTradeParams(skuTradeVO, paramsFromContainer);
                        boolean isJhs = skuPageModel.isJhsJoin();
                        // Precedence is trade-params-only first, then coupon, then plain buy; an
                        // item that needs a coupon but uses trade params only never requests one.
                        if (nodeModel.useTradeParamsOnly()) {
                            EventCenter
                                    .post(activity, new ParamsHolder(skuTradeParmas));
                        } else if (needsCoupon(skuPageModel)) {
                            final WeakReference<DetailCoreActivity> activityRef = new WeakReference<>(activity);
                            // No buy event is posted on this path; the request receives the node
                            // model's source and the callback passed here.
                            requestCoupon(activity, skuPageModel, nodeModel.getSource(), new CouponRequest.Callback() {
                            });
                        } else {
                            BuyParams buyParams = new BuyParams(skuTradeParmas, isJhs);
                            EventCenter
                                    .post(activity, new StringMapModel(buyParams));
                        }
                    }
                } else {
                    if (skuPageModel.isH5Sku() || skuPageModel.showSku()) {
                        SkuBottomBarStyleDTO style = SkuBottomBarStyleDTO.CONFIRM_BUY;
                        EventCenter
                                .post(activity, buildBarStyle(style));
                    } else {
                        SkuPageModel.SkuTradeVO skuTradeVO = skuPageModel.getTradeVO();
                        Map paramsFromContainer = skuPageModel.getBuyParams();
                        SkuTradeParams skuTradeParmas = new SkuTradeParams(skuTradeVO, paramsFromContainer);
                        boolean isJhs = skuPageModel.isJhsJoin();
                        if (nodeModel.useTradeParamsOnly()) {
                            EventCenter
                                    .post(activity, new ParamsHolder(skuTradeParmas));
                        } else if (needsCoupon(skuPageModel)) {
                            final WeakReference<DetailCoreActivity> activityRef = new WeakReference<>(activity);
                            requestCoupon(activity, skuPageModel, nodeModel.getSource(), new CouponRequest.Callback() {
                            });
                        } else {
                            BuyParams buyParams = new BuyParams(skuTradeParmas, isJhs);
                            EventCenter
                                    .post(activity, new StringMapModel(buyParams));
                        }
                    }
                }
                // Also reached on the coupon path, before the coupon request has finished.
                result = EventResult.SUCCESS;
            }
        }
        return result;
    }

    /**
     * True only when all three hold: coupon apply is enabled in config, the promo tip is
     * non-empty, and the item apply params are non-empty. For example, a promo tip with empty
     * apply params gives false.
     */
    private boolean needsCoupon(SkuPageModel skuPageModel) {
        if (skuPageModel != null) {
            String promTip = skuPageModel.getPromTip();
            if (DetailConfig.couponApplyEnabled && !TextUtils.isEmpty(promTip) && !TextUtils.isEmpty(skuPageModel.getItemApplyParams())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new request on each call and sends the source, the item apply params and the
     * security code taken from the SKU model.
     */
    private void requestCoupon(Context context, SkuPageModel skuPageModel, String source, final CouponRequest.Callback callback) {
        CouponRequest request = new CouponRequest(context);
        request.execute(source, skuPageModel.getItemApplyParams(), skuPageModel.getAsacSecurityCode(), callback);
    }

    private boolean isCreditBuy() {
        try {
            // Any missing link in the chain, or a missing feature node, throws and is caught below
            // as false. The config flag is read only when the node's creditBuy is true.
            boolean isCreditBuy = activity.getDetailModel().nodeModel.nodeBundle.getNode("feature", FeatureNode.class).creditBuy && DetailConfig.creditBuyEnabled;
            return isCreditBuy;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
