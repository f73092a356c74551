/*
 * Sets up a POST call to mtop.relationrecommend.WirelessRecommend.recommend, version 2.0, with
 * ecode and session required and no unit strategy. The reply is read as
 * RecommendBuyMoreModelOutDo_, and its data goes to the listener as a RecommendBuyMoreModel. The
 * class passed to startRequest and the cast in onSuccess must name the same type.
 */
package com.taobao.android.detail.sdk.request.cart;

import android.util.Log;

import com.taobao.android.detail.sdk.request.recommend.RecommendBuyMoreModel;
import com.taobao.android.detail.sdk.request.recommend.RecommendBuyMoreModelOutDo_;
import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The parameter type is Object, so no typed parameter class constrains what the request carries.
 */
public class RecommendBuyMoreRequestClient extends AbsMtopRequestClient<Object, RecommendBuyMoreModel> {

    private static final String TAG = "RecommendBuyMoreRequestClient";

    @Override
    protected String getApiName() {
        return "mtop.relationrecommend.WirelessRecommend.recommend";
    }

    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }

    @Override
    protected void setupMtopRequest(MtopRequest request) {
        // The base setup runs first, then both flags are turned on for this call.
        super.setupMtopRequest(request);

        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(final RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.POST);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        // Cleared before anything else, so a later request is not blocked even if no listener is
        // left.
        isRequesting = false;

        RecommendBuyMoreModelOutDo_ model = null;
        // The cast works only because sendRequest asked for this same class; a null baseOutDo
        // stays null.
        if (baseOutDo != null) {
            model = (RecommendBuyMoreModelOutDo_) baseOutDo;
        }

        MtopListener<RecommendBuyMoreModel> listener = this.mRequestListenerRef.get();
        if (listener == null) {
            return;
        }

        try {
            // A missing model is still passed as onSuccess(null), so the listener must check for
            // null.
            if (model == null) {
                listener.onSuccess(null);

            } else {
                listener.onSuccess(model.getData());
            }

        } catch (Throwable e) {
            // Any exception thrown by the listener is logged here and not passed on.
            Log.e(TAG, "Call onSuccess exception", e);
        }

    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // This class sets the type of baseOutDo that onSuccess casts.
        remoteBusiness.startRequest(RecommendBuyMoreModelOutDo_.class);
    }

}
