/*
 * Sends one marketing-action call to the mtop API as a GET that needs no ecode and no session, and
 * hands the parsed data to the registered listener. The overridden hooks supply the API name,
 * version, unit strategy and request options. onSuccess clears the requesting flag, then delivers
 * the data, or null when the body is empty.
 */
package com.taobao.android.detail.sdk.request.jhs.marketingaction;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class JhsMarketingActionRequestClient extends AbsMtopRequestClient<JhsMarketingActionRequestParams, JhsMarkegingActionResult> {

    private static final String TAG = "JhsMarketingActionRequestClient";

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Cleared first so the flag is reset even when no listener is left to receive the result.
        isRequesting = false;
        // A null outDo is kept on purpose, so a missing body still reaches the listener as
        // onSuccess(null).
        JhsMarkegingActionResultOutDo_ outDo= baseOutDo == null ? null : (JhsMarkegingActionResultOutDo_)baseOutDo;
        MtopRequestListener<JhsMarkegingActionResult> mtopRequestListener = mRequestListenerRef.get();
        // If the reference yields no listener, the result is dropped without notice.
        if(mtopRequestListener == null) return;
        // Any Throwable thrown by the listener is logged and swallowed, so it never propagates to
        // the caller of onSuccess.
        try {
            if(outDo == null) {
                mtopRequestListener.onSuccess(null);
            } else {
                mtopRequestListener.onSuccess(outDo.getData());
            }
        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // The response body is parsed into this class, which is what lets onSuccess cast baseOutDo
        // to it.
        remoteBusiness.startRequest(JhsMarkegingActionResultOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.ju.detail.marketing.doaction";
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
