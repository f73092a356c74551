/*
 * Calls the mtop.shop.getshopcoupon API, version 1.0, as a GET request on the shared mtop client
 * base. sendRequest tells the remote call to parse the reply as
 * FetchShopCouponRequestResultOutDo_. onSuccess casts back to that type, unwraps its data and
 * hands it to whatever listener mRequestListenerRef still yields.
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

public class FetchShopCouponRequestClient extends AbsMtopRequestClient<FetchShopCouponRequestParams, FetchShopCouponRequestResult> {

    private static final String TAG = "FetchShopCouponRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        // This call requires both ecode and a session, as getshopbonus does, while the list query
        // does not.
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness business) {
        business.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Done before the listener lookup, so the flag clears even if nobody is notified.
        isRequesting = false;

        FetchShopCouponRequestResultOutDo_ response = null;
        if (baseOutDo != null) {
            // The cast depends on the class passed in sendRequest, so changing one means changing
            // the other.
            response = (FetchShopCouponRequestResultOutDo_) baseOutDo;
        }

        RequestListener<FetchShopCouponRequestResult> requestListener = mRequestListenerRef.get();
        if (requestListener == null) {
            // No listener means the result is discarded.
            return;
        }
        try {
            if (response == null) {
                // A null response still goes to onSuccess as null data, so receivers must handle
                // null.
                requestListener.onSuccess(null);
            } else {
                requestListener.onSuccess(response.getData());
            }
        } catch (Throwable throwable) {
            // Exceptions from the listener stop here and are logged, keeping them out of the
            // caller of this callback.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        remoteBusiness.startRequest(FetchShopCouponRequestResultOutDo_.class);
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    @Override
    protected String getApiName() {
        return "mtop.shop.getshopcoupon";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

}
