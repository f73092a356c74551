/*
 * Sends the buy-more recommendation mtop call as a POST with ecode and a session, taking
 * AddBagRequestParams2 as input. It asks for the body to be parsed into
 * RecommendBuyMoreModelOutDo_ and delivers that object's RecommendBuyMoreModel data to the
 * listener. onSuccess first clears the inherited isRequesting flag, then unwraps the parsed
 * object. A missing body or a missing listener ends the call without an exception.
 */
package com.taobao.android.detail.core.request.cart;

import android.util.Log;

import com.taobao.android.detail.core.request.recommend.RecommendBuyMoreModel;
import com.taobao.android.detail.core.request.recommend.RecommendBuyMoreModelOutDo_;
import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 加购推荐，远程请求类
 */
public class RecommendBuyMoreRequestClient extends AbsMtopRequestClient<AddBagRequestParams2, RecommendBuyMoreModel> {

    private static final String TAG = "RecommendBuyMoreRequestClient";

    @Override
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.POST);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo bod, Object extra) {
        // Cleared before the listener check, so the flag resets even when no listener is left to
        // notify.
        isRequesting = false;
        RecommendBuyMoreModelOutDo_ outdo_ = null;
        if (bod != null) {
            // The cast relies on sendRequest asking for RecommendBuyMoreModelOutDo_. Any other
            // type here would throw outside the try block.
            outdo_ = (RecommendBuyMoreModelOutDo_) bod;
        }
        final MtopRequestListener<RecommendBuyMoreModel> listener = mRequestListenerRef.get();
        if (listener == null) {
            return;
        }
        try {

            // A response with no parsed body still counts as success, so the listener receives
            // null and must handle it.
            if (outdo_ == null) {
                listener.onSuccess(null);
                return;
            }

            listener.onSuccess(outdo_.getData());

        } catch (Throwable e) {
            Log.e(TAG, "Call onSuccess exception", e);
        }
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // This class must match the cast in onSuccess.
        remoteBusiness.startRequest(RecommendBuyMoreModelOutDo_.class);
    }

    /**
     * 获取API。
     */
    @Override
    protected String getApiName() {
        return "mtop.relationrecommend.WirelessRecommend.recommend";
    }

    /**
     * 获取API Version。
     */
    @Override
    protected String getApiVersion() {
        return "2.0";
    }

    /**
     * 获取单元化策略。
     */
    @Override
    protected String getUnitStrategy() {
        // Returns an empty string where the add-to-bag client returns a named strategy.
        return "";
    }
}
