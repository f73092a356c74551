/*
 * Calls mtop.shop.getshopcoupon, version 1.0, and delivers the FetchShopCouponRequestResult inside
 * the parsed output to the listener. The hooks turn ecode and session on, choose GET and start the
 * call with FetchShopCouponRequestResultOutDo_ as the body type; onSuccess clears isRequesting,
 * casts the output, and forwards its data or null.
 */
package com.taobao.android.detail.core.request.coupon;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.DescWeexController;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FetchShopCouponRequestClient extends AbsMtopRequestClient<FetchShopCouponRequestParams, FetchShopCouponRequestResult> {

    private static final String TAG = "FetchShopCouponRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Both ecode and session are required, matching FetchCouponRequestClient rather than the
        // coupon list query.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected String getApiName() {
        return "mtop.shop.getshopcoupon";
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // onSuccess casts baseOutDo to this same class, so the two must change together.
        remoteBusiness.startRequest(FetchShopCouponRequestResultOutDo_.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Cleared before any early return, so the flag is reset even when the listener is gone.
        this.isRequesting = false;
        FetchShopCouponRequestResultOutDo_ result = null;
        if (baseOutDo != null)
            result = (FetchShopCouponRequestResultOutDo_) baseOutDo;

        DescWeexController<FetchShopCouponRequestResult> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }
        try {
            // No output object means the listener receives null, so its handler has to cope with
            // null data.
            if (result == null) {
                requestListener.onSuccess(null);
                return;
            }
            requestListener.onSuccess(result.getData());
        } catch (Throwable throwable) {
            Log.e(TAG, "Call onSuccess exception", throwable);
        }

    }
}
