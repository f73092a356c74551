/*
 * Calls the mtop.shop.getshopbonus API, version 1.0, as a GET request built on the shared mtop
 * client base. sendRequest registers FetchCouponResultOutDo_ as the type to parse the reply into.
 * onSuccess casts the result back to that type and forwards its data to the listener in
 * mRequestListenerRef, if one is still there.
 */
package com.taobao.android.detail.sdk.request.coupon;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class FetchCouponRequestClient extends AbsMtopRequestClient<FetchCouponRequestParams, FetchCouponResult> {

    private static final String TAG = "FetchCouponRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        // Ecode and session are both required for this call, unlike the coupon list query, which
        // turns them off.
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness business) {
        business.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Reset first, ahead of the early return taken when no listener remains.
        isRequesting = false;

        FetchCouponResultOutDo_ response = null;
        if (baseOutDo != null) {
            // Valid only because sendRequest passes FetchCouponResultOutDo_, so keep the two in
            // step.
            response = (FetchCouponResultOutDo_) baseOutDo;
        }

        RequestListener<FetchCouponResult> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }
        try {
            if (response == null) {
                // When the body is missing, null data is delivered through the success path rather
                // than as an error.
                requestListener.onSuccess(null);
            } else {
                requestListener.onSuccess(response.getData());
            }
        } catch (Throwable throwable) {
            // Listener errors are caught here and only logged, never rethrown.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        remoteBusiness.startRequest(FetchCouponResultOutDo_.class);
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    @Override
    protected String getApiName() {
        return "mtop.shop.getshopbonus";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

}
