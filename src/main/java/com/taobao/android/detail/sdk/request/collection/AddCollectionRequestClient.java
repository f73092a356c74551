/*
 * Adds a collection entry through the mtop API named in getApiName, version 2.0, under the
 * UNIT_TRADE unit strategy. The base client calls the hooks in turn: setupMtopRequest sets the
 * request flags, setupRemoteBusiness picks GET, and sendRequest starts the call. onSuccess then
 * hands the raw MtopResponse to the listener held in mRequestListenerRef.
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
 * 关注/收藏—添加关注/收藏
 */
public class AddCollectionRequestClient extends AbsMtopRequestClient<AddCollectionRequestParams, MtopResponse> {

    private static final String TAG = "AddCollectionRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // Runs the base setup first, then asks for ecode and a session, so the add call carries
        // the user's session.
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
        // No output class is passed, so onSuccess works from the raw MtopResponse rather than a
        // parsed BaseOutDo.
        remoteBusiness.startRequest();
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        DescWeexController<MtopResponse> listener = mRequestListenerRef.get();
        // If the listener is gone when the response arrives, the result is dropped. Any Throwable
        // from the listener is logged here and never reaches the caller of onSuccess.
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
        return "com.taobao.mcl.fav.addCollect";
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
