/*
 * Sends the multi-apply-coupon request for an item and reports the answer to an optional Callback.
 * execute packs its three strings into a JSON body, builds an mtop request that carries the user's
 * session, and starts it through RemoteBusiness under the app's ttid. The listener then sends a
 * success to onSuccess, and both business and system errors to onFailure.
 */
package com.taobao.tao.sku.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Applies the item's coupons for the signed-in user before a buy (multiApplyCoupon).
 */
public class CouponRequest {

    private static final String API_NAME = "mtop.taobao.detail.multiApplyCoupon";
    private static final String API_VERSION = "1.0";

    /**
     * Told the server's answer; both methods do nothing unless overridden.
     */
    public interface Callback {
        default void onSuccess(MtopResponse response) {
        }

        default void onFailure(MtopResponse response) {
        }
    }

    private Context context;

    public CouponRequest(Context context) {
        this.context = context;
    }

    /**
     * Sends source, itemApplyParams and asac as the request's data. A business or system error
     * both reach onFailure.
     */
    public void execute(String source, String itemApplyParams, String asac, final Callback callback) {
        // The three values go into one JSON object, and its text becomes the request's data, as in
        // {"source":…,"itemApplyParams":…,"asac":…}.
        JSONObject data = new JSONObject();
        data.put("source", source);
        data.put("itemApplyParams", itemApplyParams);
        data.put("asac", asac);

        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion(API_VERSION);
        request.setNeedEcode(false);
        // The user's login session goes out with the call, so the coupons are applied for the
        // signed-in user rather than anonymously.
        request.setNeedSession(true);
        request.setData(data.toJSONString());

        RemoteBusiness.build(request, AppPackageInfo.getTtid()).registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                // A null callback is allowed: the request still runs and its answer is dropped.
                // The same check guards each branch below.
                if (callback != null) {
                    callback.onSuccess(mtopResponse);
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onFailure(mtopResponse);
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {
                if (callback != null) {
                    callback.onFailure(mtopResponse);
                }
            }
        }).startRequest();
    }
}
