package com.taobao.android.detail.sdk.request;

import android.text.TextUtils;

import com.taobao.android.trade.boost.request.mtop.AbsMtopRequestClient;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * A detail request whose API the subclass names: the params' fields are its parameters, and it goes to
 * the given host when one is given. A success goes to the subclass's onSuccess, a failure to the
 * listener.
 */
public abstract class MtopRequestClient<P, R> implements IRemoteBaseListener {

    protected P mParams;
    protected String mUrl;
    protected WeakReference<MtopRequestListener<R>> mRequestListenerRef;
    /** The listener, held for the client's life so that one nothing else keeps (an inline one) hears the answer. */
    private final MtopRequestListener<R> mRequestListener;

    public MtopRequestClient(P params, String url, MtopRequestListener<R> requestListener) {
        mParams = params;
        mUrl = url;
        mRequestListener = requestListener;
        mRequestListenerRef = new WeakReference<MtopRequestListener<R>>(requestListener);
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    public void execute() {
        MtopRequest request = new MtopRequest();
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        request.setData(ReflectUtil.converMapToDataStr(AbsMtopRequestClient.toParamMap(mParams)));
        RemoteBusiness business = RemoteBusiness.build(request).registeListener(this);
        if (!TextUtils.isEmpty(mUrl)) {
            business.setCustomDomain(mUrl);
        }
        business.startRequest();
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object context) {
        MtopRequestListener<R> listener = mRequestListenerRef.get();
        if (listener != null) {
            listener.onFailure(response);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object context) {
        MtopRequestListener<R> listener = mRequestListenerRef.get();
        if (listener != null) {
            listener.onSystemFailure(response);
        }
    }

    /** The answer's data read as the type; null when the answer holds none. */
    protected static <T> T parseData(MtopResponse response, Class<T> type) {
        org.json.JSONObject data = response == null ? null : response.getDataJsonObject();
        return data == null ? null : com.alibaba.fastjson.JSON.parseObject(data.toString(), type);
    }
}
