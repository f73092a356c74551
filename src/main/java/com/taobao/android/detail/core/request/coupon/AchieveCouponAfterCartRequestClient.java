/*
 * Builds and sends the mtop.taobao.detail.multiApplyCoupon request through the base client's hooks
 * and hands the raw MtopResponse to the registered listener. The base class calls the overridden
 * hooks to set request flags, choose GET, name the API and version, and start the call; the result
 * comes back through onSuccess.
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
 * 调用multiApplyCoupon接口领券
 */
public class AchieveCouponAfterCartRequestClient extends AbsMtopRequestClient<AchieveCouponAfterCartRequestParams, MtopResponse> {
    private static final String TAG = "AchieveCouponAfterCartRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Ecode and session are both switched off after the base setup runs, so these values win
        // over anything super set.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected String getApiName() {
        return "mtop.taobao.detail.multiApplyCoupon";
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
        // The call starts without an output class, so onSuccess has no typed body to unpack and
        // forwards the MtopResponse itself.
        remoteBusiness.startRequest();
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        DescWeexController<MtopResponse> requestListener = mRequestListenerRef.get();
        // The reference may yield null, and the response is then dropped quietly.
        if (requestListener == null) {
            return;
        }
        // Listener exceptions are logged, not rethrown, so they never propagate into the network
        // callback.
        try {
            requestListener.onSuccess(mtopResponse);
        } catch (Throwable throwable) {
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }
}
