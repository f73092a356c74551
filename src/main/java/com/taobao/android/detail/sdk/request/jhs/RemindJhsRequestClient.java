/*
 * Calls mtop.ju.user.collection.add, version 2.0, under UNIT_TRADE as a GET with ecode and session
 * required, and reports a RemindResult. sendRequest asks for the reply as RemindResultOutDo_, and
 * onSuccess casts to that same class before taking its data for the listener.
 */
package com.taobao.android.detail.sdk.request.jhs;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RemindJhsRequestClient extends AbsMtopRequestClient<RemindJhsRequestParams, RemindResult> {

    private static final String TAG = "RemindJhsRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // Both flags are on here, set after super so they take effect over the base defaults.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object data) {
        // Resetting the flag first means it clears on every successful reply, whether or not a
        // listener is still present.
        isRequesting = false;
        RemindResultOutDo_ remindResultOutDo_ = null;
        if (baseOutDo != null) {
            remindResultOutDo_ = (RemindResultOutDo_) baseOutDo;
        }
        RequestListener<RemindResult> mRequestListener = mRequestListenerRef.get();
        if (mRequestListener == null) {
            return;
        }
        try {
            // A reply without a parsed body is passed on as onSuccess(null).
            if (remindResultOutDo_ == null) {
                mRequestListener.onSuccess(null);
            } else {
                mRequestListener.onSuccess(remindResultOutDo_.getData());
            }
        } catch (Throwable throwable) {
            // Listener errors are logged under this class's tag and go no further.
            Log.e(TAG, "Call onSuccess exception", throwable);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // This class must match the cast in onSuccess, or a ClassCastException is thrown there.
        remoteBusiness.startRequest(RemindResultOutDo_.class);
    }

    @Override
    protected String getApiName() {
        return "mtop.ju.user.collection.add";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "UNIT_TRADE";
    }

}
