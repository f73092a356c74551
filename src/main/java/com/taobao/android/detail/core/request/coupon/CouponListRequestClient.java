/*
 * Requests the mtop.shop.querybuyerbonus API, version 2.0, and delivers the typed CouponListResult
 * to the listener. The base client drives the overridden hooks: flags are set on the MtopRequest,
 * GET is chosen, and sendRequest asks for the body as CouponListResultOutDo_; onSuccess then
 * unwraps that output object and passes its data on.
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

/**
 *
 * 详情页面券互动请求
 *
 */

public class CouponListRequestClient extends AbsMtopRequestClient<CouponListRequestParams, CouponListResult> {
    private static final String TAG = "CouponListRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Neither ecode nor a session is required for this query.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected String getApiName() {
        return "mtop.shop.querybuyerbonus";
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // onSuccess casts baseOutDo to this same class, so the two must be changed together.
        remoteBusiness.startRequest(CouponListResultOutDo_.class);
    }


    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // The in-flight flag is cleared first, before the listener check, so it resets even when
        // no listener remains.
        isRequesting = false;
        CouponListResultOutDo_ couponListResultOutDo_ = null;
        if (baseOutDo != null)
            couponListResultOutDo_ = (CouponListResultOutDo_) baseOutDo;

        DescWeexController<CouponListResult> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }
        try {
            // A missing output object is reported as onSuccess(null), so listeners must accept
            // null data.
            if (couponListResultOutDo_ == null) {
                requestListener.onSuccess(null);
                return;
            }
            requestListener.onSuccess(couponListResultOutDo_.getData());
        } catch (Throwable throwable) {
            Log.e(TAG, "Call onSuccess exception", throwable);
        }

    }
}
