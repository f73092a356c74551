/*
 * Base of the two swing-count clients. Each subclass passes its API name and answer class.
 * getApiName returns that name at version 1.0, and sendRequest starts the request with that class.
 */
package com.taobao.android.detail.sdk.request.panorama;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.RequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * A swing-count request of a panorama file: the API and the answer's type come from the subclass.
 */
abstract class RotateCountNumClient<P, R> extends AbsMtopRequestClient<P, R> {

    private final String apiName;
    private final Class<? extends BaseOutDo> outDoClass;

    RotateCountNumClient(String apiName, Class<? extends BaseOutDo> outDoClass) {
        this.apiName = apiName;
        this.outDoClass = outDoClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object data) {
        // Clears the in-flight flag first, whether or not a listener is still held.
        isRequesting = false;
        RequestListener<R> listener = mRequestListenerRef.get();
        if (listener != null) {
            // A null answer object gives the listener null. Otherwise its data is cast unchecked
            // to R, so the subclass's answer class must match R.
            listener.onSuccess(baseOutDo == null ? null : (R) baseOutDo.getData());
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        remoteBusiness.startRequest(outDoClass);
    }

    @Override
    protected String getApiName() {
        return apiName;
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected String getUnitStrategy() {
        return "";
    }
}
