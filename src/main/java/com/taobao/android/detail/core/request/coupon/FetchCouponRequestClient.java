/*
 * Calls mtop.shop.getshopbonus, version 1.0, to claim a coupon on the detail page and passes the
 * parsed FetchCouponResult to the listener. The base client invokes the hooks in turn; sendRequest
 * asks for a FetchCouponResultOutDo_ body, and onSuccess clears isRequesting, casts baseOutDo to
 * that type and forwards getData().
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
 * 详情页领券接口请求
 *
 */
public class FetchCouponRequestClient extends AbsMtopRequestClient<FetchCouponRequestParams, FetchCouponResult> {
    private static final String TAG = "FetchCouponRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Unlike the coupon list query, this call requires both ecode and a session.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected String getApiName() {
        return "mtop.shop.getshopbonus";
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
        // Must stay in step with the cast to FetchCouponResultOutDo_ in onSuccess.
        remoteBusiness.startRequest(FetchCouponResultOutDo_.class);
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        isRequesting = false;
        FetchCouponResultOutDo_ fetchCouponResultOutDo_ = null;
        if (baseOutDo != null)
            fetchCouponResultOutDo_ = (FetchCouponResultOutDo_) baseOutDo;

        DescWeexController<FetchCouponResult> requestListener = mRequestListenerRef.get();
        // If the reference yields null the result is dropped; isRequesting has already been
        // cleared above.
        if (requestListener == null) {
            return;
        }
        try {
            // A null output object reaches the listener as onSuccess(null) rather than being
            // skipped.
            if (fetchCouponResultOutDo_ == null) {
                requestListener.onSuccess(null);
                return;
            }
            requestListener.onSuccess(fetchCouponResultOutDo_.getData());
        } catch (Throwable throwable) {
            // Listener exceptions are logged under TAG and swallowed.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }

    }

}
