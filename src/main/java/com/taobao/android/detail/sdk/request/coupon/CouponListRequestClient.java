/*
 * Calls the mtop.shop.querybuyerbonus API, version 2.0, as a GET request built on the shared mtop
 * client base. sendRequest names CouponListResultOutDo_ as the type to parse the reply into.
 * onSuccess casts the parsed result back to that type and passes its data to the listener held in
 * mRequestListenerRef.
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

public class CouponListRequestClient extends AbsMtopRequestClient<CouponListRequestParams, CouponListResult> {

    private static final String TAG = "CouponListRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        // Both flags are off here, while the two fetch clients turn them on, so this query is sent
        // without asking for ecode or a session.
        request.setNeedEcode(false);
        request.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness business) {
        business.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Cleared before the listener check, so the flag is reset even when the method returns
        // early.
        isRequesting = false;

        CouponListResultOutDo_ response = null;
        if (baseOutDo != null) {
            // This cast matches only while sendRequest keeps passing CouponListResultOutDo_, so
            // the two must change together.
            response = (CouponListResultOutDo_) baseOutDo;
        }

        RequestListener<CouponListResult> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            return;
        }
        try {
            if (response == null) {
                // A missing body is still reported as success with null data, so listeners must
                // accept null.
                requestListener.onSuccess(null);
            } else {
                requestListener.onSuccess(response.getData());
            }
        } catch (Throwable throwable) {
            // A throw from the listener is logged and dropped, so it does not propagate out of
            // this callback.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        remoteBusiness.startRequest(CouponListResultOutDo_.class);
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    @Override
    protected String getApiName() {
        return "mtop.shop.querybuyerbonus";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }

}
