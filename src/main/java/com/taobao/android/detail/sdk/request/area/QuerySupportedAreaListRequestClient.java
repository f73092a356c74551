/*
 * Sets up a GET call to com.taobao.detail.arealist, version 1.0, with neither ecode nor session
 * needed. The reply's data goes to the listener as a QuerySupportedAreaListResult. startRequest is
 * told to use QuerySupportedAreaListResultOutDo_, which is the class onSuccess casts baseOutDo to;
 * changing one without the other would make that cast fail.
 */
package com.taobao.android.detail.sdk.request.area;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class QuerySupportedAreaListRequestClient extends AbsMtopRequestClient<QuerySupportedAreaListRequestParams, QuerySupportedAreaListResult> {

    private static final String TAG = "QuerySupportedAreaListRequestClient";

    @Override
    protected String getApiName() {
        return "com.taobao.detail.arealist";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    @Override
    protected void setupMtopRequest(final MtopRequest request) {
        // The base setup runs before these flags, so these settings are the ones that remain on
        // the request.
        super.setupMtopRequest(request);

        request.setNeedEcode(false);
        request.setNeedSession(false);
    }

    @Override
    protected void setupRemoteBusiness(final RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }


    @Override
    public void onSuccess(final int i, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object o) {
        // Reset first, before the early return, so a request counts as finished even when no
        // listener is left to notify.
        isRequesting = false;
        QuerySupportedAreaListResultOutDo_ supportedAreaListResultOutDo_ = null;

        // baseOutDo may be null; then no cast is made and the listener receives null.
        if (baseOutDo != null) {
            supportedAreaListResultOutDo_ = (QuerySupportedAreaListResultOutDo_) baseOutDo;
        }

        // If the listener reference no longer yields a listener, the result is dropped without any
        // callback.
        MtopListener<QuerySupportedAreaListResult> listener = this.mRequestListenerRef.get();
        if (listener == null) {
            return;
        }

        try {
            // Null here is reported through onSuccess, not a failure path, so callers see a
            // successful call with no data.
            if (supportedAreaListResultOutDo_ == null) {
                listener.onSuccess(null);
            } else {
                listener.onSuccess(supportedAreaListResultOutDo_.getData());
            }

        } catch (Throwable e) {
            // The listener's own exceptions are caught and logged so they stay inside this method.
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }


    @Override
    protected void sendRequest(final RemoteBusiness remoteBusiness) {
        // This class must match the cast in onSuccess.
        remoteBusiness.startRequest(QuerySupportedAreaListResultOutDo_.class);
    }
}
