/*
 * Calls mtop.ju.detail.marketing.get, version 1.0, as a GET under UNIT_TRADE, with ecode and
 * session off, and gives the listener a JhsMarkegingResult. The reply is parsed into
 * JhsMarkegingResultOutDo_ by sendRequest, and onSuccess unwraps its data, treating a missing body
 * as a null result.
 */
package com.taobao.android.detail.sdk.request.jhs.marketing;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class JhsMarketingRequestClient extends AbsMtopRequestClient<JhsMarketingRequestParams, JhsMarkegingResult> {


    private static final String TAG = "JhsMarketingRequestClient";


    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Both requirements are turned off after the base setup, so neither ecode nor a session is
        // requested.
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object data) {
        // Cleared before the listener lookup, so the busy state resets even when the result is
        // thrown away.
        isRequesting = false;
        JhsMarkegingResultOutDo_ result = null;
        if (baseOutDo != null) {
            result = (JhsMarkegingResultOutDo_) baseOutDo;
        }
        RequestListener<JhsMarkegingResult> mRequestListener = mRequestListenerRef.get();
        // The listener may no longer be available; in that case nothing is delivered.
        if (mRequestListener == null) {
            return;
        }
        try {
            // A null body still counts as success and reaches the listener as null.
            if (result == null) {
                mRequestListener.onSuccess(null);
            } else {
                mRequestListener.onSuccess(result.getData());
            }
        } catch (Throwable throwable) {
            // Failures inside the listener are caught and logged so they stay out of the response
            // callback.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        remoteBusiness.startRequest(JhsMarkegingResultOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.ju.detail.marketing.get";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "UNIT_TRADE";
    }
}
