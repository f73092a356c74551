/*
 * Sends the add-to-bag mtop call as a POST that needs ecode and a session. It starts the request
 * without an output class, and on success passes the raw MtopResponse, unparsed, to the registered
 * listener. The listener comes from a reference that may yield null, so a result can arrive with
 * no one left to receive it.
 */
package com.taobao.android.detail.core.request.cart;

import android.util.Log;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 加入加购，远程请求类
 */
public class AddBagRequestClient extends AbsMtopRequestClient<AddBagRequestParams, MtopResponse> {

    private static final String TAG = "AddBagRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        // These are set after super, so they override whatever the base setup chose for these two
        // flags.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.POST);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo bod, Object extra) {
        // If the listener is gone, the response is dropped quietly and nothing is logged.
        final MtopRequestListener<MtopResponse> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        // Exceptions from listener code are logged and swallowed, so they do not propagate out of
        // onSuccess.
        try {
            listener.onSuccess(response);
        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // No output class is given here, and onSuccess forwards only the raw response and ignores
        // bod.
        remoteBusiness.startRequest();
    }

    /**
     * 获取API。
     */
    @Override
    protected String getApiName() {
        return "mtop.trade.addBag";
    }

    /**
     * 获取API Version。
     */
    @Override
    protected String getApiVersion() {
        return "3.1";
    }

    /**
     * 获取单元化策略。
     */
    @Override
    protected String getUnitStrategy() {
        return "UNIT_TRADE";
    }
}
