/*
 * Fetches JHS marketing detail data with a GET call that needs neither ecode nor session, under
 * UNIT_TRADE. The base client calls these hooks to shape the request from
 * JhsMarketingRequestParams. sendRequest asks for the reply as JhsMarkegingResultOutDo_. onSuccess
 * casts it back and passes its data, or null, to the listener held by the base class.
 */
package com.taobao.android.detail.core.request.jhs.marketing;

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
    protected void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        // Unlike the JHS join and remind clients, this call asks for neither ecode nor session.
        request.setNeedEcode(false);
        request.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo mtopBaseOutDo, Object o) {
        // The flag is cleared before the listener lookup, so it is reset on every success
        // callback.
        isRequesting = false;
        // When no decoded object arrives, the listener below is still told of success, with null
        // data.
        JhsMarkegingResultOutDo_ resultOutDo_ = mtopBaseOutDo != null ? (JhsMarkegingResultOutDo_) mtopBaseOutDo : null;
        RequestListener<JhsMarkegingResult> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // Exceptions from the listener are logged rather than propagated back to the caller of
        // onSuccess.
        try {
            if (resultOutDo_ == null) {
                listener.onSuccess(null);
            } else {
                listener.onSuccess(resultOutDo_.getData());
            }
        } catch (Throwable t) {
            Log.e(TAG, "Call onSuccess exception", t);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // This class must agree with the cast to JhsMarkegingResultOutDo_ in onSuccess.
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
