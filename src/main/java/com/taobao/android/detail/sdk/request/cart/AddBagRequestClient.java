/*
 * Sets up a POST call to mtop.trade.addBag, version 3.1, with ecode and session required and the
 * UNIT_TRADE unit strategy. startRequest is called without an output class, so onSuccess passes
 * the raw MtopResponse to the listener instead of a parsed model.
 */
package com.taobao.android.detail.sdk.request.cart;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class AddBagRequestClient extends AbsMtopRequestClient<AddBagRequestParams, MtopResponse> {

    private static final String TAG = "AddBagRequestClient";

    @Override
    protected String getApiName() {
        return "mtop.trade.addBag";
    }

    @Override
    protected String getApiVersion() {
        return "3.1";
    }

    @Override
    protected String getUnitStrategy() {
        return "UNIT_TRADE";
    }

    @Override
    protected void setupMtopRequest(final MtopRequest request) {
        super.setupMtopRequest(request);

        // Set after super, so these values replace whatever the base setup chose for both flags.
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(final RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.POST);
    }

    @Override
    public void onSuccess(final int i, final MtopResponse mtopResponse, final BaseOutDo baseOutDo, final Object o) {
        // The whole MtopResponse goes to the listener, which must read the result itself; if get()
        // returns null nothing is reported.
        MtopListener<MtopResponse> listener = this.mRequestListenerRef.get();

        if (listener != null) {
            try {
                listener.onSuccess(mtopResponse);

            } catch (Throwable e) {
                // A listener exception is logged and not rethrown.
                Log.e(TAG, "Call onSuccess exception", e);
            }
        }
    }

    @Override
    protected void sendRequest(final RemoteBusiness remoteBusiness) {
        // No class is passed, which is why onSuccess ignores baseOutDo and uses mtopResponse.
        remoteBusiness.startRequest();
    }

}
