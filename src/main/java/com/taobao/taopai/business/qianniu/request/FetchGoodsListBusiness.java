/*
 * Fetches an item list from the mtop.taobao.media.taopai.item.list API, version 2.0, through the
 * hooks of AbsMtopRequestClient, as a GET call that needs ecode and a session. sendRequest starts
 * the call with FetchGoodsListResponse as the parse target, and onSuccess clears isRequesting and
 * hands its FetchGoodsResultModel to the listener.
 */
package com.taobao.taopai.business.qianniu.request;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.RequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import tb.AppLog;

public class FetchGoodsListBusiness extends AbsMtopRequestClient<FetchGoodsListParams, FetchGoodsResultModel> {

    private static final String TAG = "DataService";

    public FetchGoodsListBusiness() {
    }

    @Override
    public void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
        remoteBusiness.reqMethod(MethodEnum.GET);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.media.taopai.item.list";
    }

    @Override
    public String getApiVersion() {
        return "2.0";
    }

    @Override
    public void setupMtopRequest(MtopRequest request) {
        super.setupMtopRequest(request);
        request.setNeedEcode(true);
        request.setNeedSession(true);
    }


    @Override
    public void sendRequest(RemoteBusiness remoteBusiness) {
        mRemoteBusiness.startRequest(FetchGoodsListResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        isRequesting = false;
        FetchGoodsListResponse param = baseOutDo != null ? (FetchGoodsListResponse) baseOutDo : null;
        // Only the listener in mRequestListenerRef is consulted, not getListener; if it yields
        // null, the result is dropped, with isRequesting already cleared.
        RequestListener<FetchGoodsResultModel> listener = mRequestListenerRef.get();
        if (null == listener) {
            return;
        }
        // A null response object is reported as onSuccess(null), and exceptions from the listener
        // are logged and swallowed.
        try {
            if (null == param) {
                listener.onSuccess(null);
            } else {
                listener.onSuccess(param.getData());
            }
        } catch (Throwable e) {
            AppLog.e(TAG, "Call onUploadSuccess exception", e);
        }
    }
}
