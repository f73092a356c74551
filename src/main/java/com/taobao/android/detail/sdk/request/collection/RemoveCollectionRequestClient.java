/*
 * Removes a collection entry through the mtop API named in getApiName, version 2.0, under the
 * UNIT_TRADE unit strategy. The base client calls setupMtopRequest to set the flags,
 * setupRemoteBusiness to choose GET, and sendRequest to start the call. onSuccess passes the raw
 * MtopResponse on to the listener in mRequestListenerRef.
 */
package com.taobao.android.detail.sdk.request.collection;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.DescWeexController;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 关注/收藏—取消关注/收藏
 */
public class RemoveCollectionRequestClient extends AbsMtopRequestClient<RemoveCollectionRequestParams, MtopResponse> {

    private static final String TAG = "RemoveCollectionRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // Base setup runs first, then ecode and a session are requested, so the remove call is
        // tied to the user's session.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Started without an output class, so success handling relies on the raw MtopResponse
        // rather than a parsed body object.
        remoteBusiness.startRequest();
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        DescWeexController<MtopResponse> listener = mRequestListenerRef.get();
        // A missing listener drops the response silently. Listener failures are logged rather than
        // thrown back into the request callback.
        if (listener != null) {
            try {
                listener.onSuccess(mtopResponse);
            } catch (Throwable tr) {
                Log.e(TAG, "Call onSuccess exception", tr);
            }
        }
    }

    @Override
    protected String getApiName() {
        return "com.taobao.mcl.fav.delcollect";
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
