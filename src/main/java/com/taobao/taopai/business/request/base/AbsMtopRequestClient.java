package com.taobao.taopai.business.request.base;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * One taopai mtop call: the params object becomes the request's data under the subclass's API
 * name and version; the subclass starts the request with its response class and hands the answer's
 * data to the listener, which is held weakly (a closed screen gets no answer). Errors go to the
 * listener's onError here.
 */
public abstract class AbsMtopRequestClient<P, R> implements IRemoteBaseListener {

    protected WeakReference<RequestListener<R>> mRequestListenerRef = new WeakReference<>(null);
    protected RemoteBusiness mRemoteBusiness;
    protected boolean isRequesting;
    protected P mParams;

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    /** The answer parsed into the subclass's response class goes through onSuccess. */
    protected abstract void sendRequest(RemoteBusiness remoteBusiness);

    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
    }

    protected String getUnitStrategy() {
        return null;
    }

    protected void setupMtopRequest(MtopRequest request) {
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        request.setData(mParams == null ? "{}" : JSON.toJSONString(mParams));
    }

    protected RequestListener<R> getListener() {
        return mRequestListenerRef.get();
    }

    public void execute(P params, RequestListener<R> listener) {
        mParams = params;
        mRequestListenerRef = new WeakReference<>(listener);
        MtopRequest request = new MtopRequest();
        setupMtopRequest(request);
        mRemoteBusiness = RemoteBusiness.build(request);
        setupRemoteBusiness(mRemoteBusiness);
        mRemoteBusiness.registeListener(this);
        isRequesting = true;
        sendRequest(mRemoteBusiness);
    }

    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
        isRequesting = false;
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        isRequesting = false;
        RequestListener<R> listener = getListener();
        if (listener != null) {
            listener.onError(response);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        onError(requestType, response, requestContext);
    }
}
