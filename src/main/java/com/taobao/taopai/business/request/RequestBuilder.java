/*
 * Turns one MTOP request description into a Single. The constructor stores the params as JSON, the
 * fluent setters fill a shared MtopRequest, and toSingle uses this object as the subscribe
 * callback. Each subscription builds a RemoteBusiness from that request, registers a listener and
 * starts it. Success yields the parsed Response, and both error callbacks yield a
 * DataServiceException. Configure the builder before subscribing, because the request is read at
 * subscribe time and every subscription reuses the same builder state.
 */
package com.taobao.taopai.business.request;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;


public class RequestBuilder<A, R> implements SingleOnSubscribe<Response<R>>, Cancellable {
    /**
     * Shared by every subscription and changed in place by the setters, so changes made after
     * toSingle() still affect later subscriptions.
     */
    private final MtopRequest request = new MtopRequest();
    private final Class<? extends Response<R>> responseType;
    /**
     * A null value keeps the RemoteBusiness default method; useMethod sets it.
     */
    private MethodEnum method;

    public RequestBuilder(A requestParams, Class<? extends Response<R>> aClass) {
        responseType = aClass;
        // Params are serialized once here, so changing the params object afterwards does not
        // change the request.
        request.setData(JSON.toJSONString(requestParams));
    }

    public RequestBuilder<A, R> setTarget(String api, String v) {
        request.setApiName(api);
        request.setVersion(v);
        return this;
    }

    public RequestBuilder<A, R> withoutECode() {
        request.setNeedEcode(false);
        return this;
    }

    public RequestBuilder<A, R> withECode() {
        request.setNeedEcode(true);
        return this;
    }

    public RequestBuilder<A, R> withoutSession() {
        request.setNeedSession(false);
        return this;
    }
    public RequestBuilder<A, R> withSession() {
        request.setNeedSession(true);
        return this;
    }

    public RequestBuilder<A, R> useMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    public Single<Response<R>> toSingle() {
        return Single.create(this);
    }

    @Override
    public void subscribe(final SingleEmitter<Response<R>> adSource) throws Exception {
        final RemoteBusiness business = RemoteBusiness.build(request);
        // Only the latest subscription's business is kept, and cancel() on this builder acts on
        // that one.
        this.business = business;
        if (null != method) {
            business.mtopProp.method = method;
        }
        business.registeListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int code, MtopResponse mtopResponse, Object o) {
                // System errors and business errors both surface as a DataServiceException built
                // from the MtopResponse.
                adSource.onError(new DataServiceException(mtopResponse));
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The cast holds because startRequest is given responseType, a Response<R>
                // subclass, as the class to parse the reply into.
                @SuppressWarnings("unchecked")
                Response<R> response = (Response<R>) baseOutDo;
                adSource.onSuccess(response);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                adSource.onError(new DataServiceException(mtopResponse));
            }
        });
        // The listener is registered before the request starts, so no callback can arrive
        // unhandled.
        business.startRequest(responseType);
        // Disposing the Single cancels this subscription's RemoteBusiness request.
        adSource.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                business.cancelRequest();
            }
        });
    }

    private RemoteBusiness business;

    @Override
    public void cancel() throws Exception {
        business.cancelRequest();
    }
}
