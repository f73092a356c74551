/*
 * Sets up an MTOP call to com.taobao.detail.c.arealist, version 1.0, sent as GET without ecode or
 * session. It delivers the reply's data as a QueryCSupportedAreaListResult. sendRequest passes
 * QueryCSupportedAreaListResultOutDo_ to startRequest, and onSuccess casts baseOutDo back to that
 * same class, so the two must stay in step.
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

public class QueryCSupportedAreaListRequestClient extends AbsMtopRequestClient<QueryCSupportedAreaListRequestParams, QueryCSupportedAreaListResult> {
    private static final String TAG = "QueryCSupportedAreaListRequestClient";
    @Override
    protected String getApiName() {
        return "com.taobao.detail.c.arealist";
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
        // super runs first, so the two flags set after it are the values the request keeps.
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
        // isRequesting is cleared before the listener check, so it is reset even when
        // mRequestListenerRef.get() returns null.
        isRequesting = false;
        QueryCSupportedAreaListResultOutDo_ csupportedAreaListResultOutDo_ = null;

        // A null baseOutDo is kept as null instead of being cast, and it leads to onSuccess(null)
        // below.
        if (baseOutDo != null) {
            csupportedAreaListResultOutDo_ = (QueryCSupportedAreaListResultOutDo_) baseOutDo;
        }

        MtopListener<QueryCSupportedAreaListResult> listener = this.mRequestListenerRef.get();
        if (listener == null) {
            return;
        }

        try {
            // A missing reply object still counts as success, so listeners get onSuccess(null) and
            // must handle a null result.
            if (csupportedAreaListResultOutDo_ == null) {
                listener.onSuccess(null);

            } else {
                listener.onSuccess(csupportedAreaListResultOutDo_.getData());
            }

        } catch (Throwable e) {
            // An exception thrown inside the listener is logged and swallowed here, so it does not
            // leave this callback.
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }


    @Override
    protected void sendRequest(final RemoteBusiness remoteBusiness) {
        // The class given here decides the type of baseOutDo that onSuccess casts.
        remoteBusiness.startRequest(QueryCSupportedAreaListResultOutDo_.class);
    }
}
