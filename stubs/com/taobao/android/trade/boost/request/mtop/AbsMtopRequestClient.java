// Stand-in for the trade SDK's mtop request client base (com.taobao.android.trade.boost.request.mtop):
// turns the params into one mtop request for the subclass's API, lets the subclass set it up and send
// it through RemoteBusiness, and tells the listener of a business or system failure; a success goes
// to the subclass's onSuccess.
package com.taobao.android.trade.boost.request.mtop;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

public abstract class AbsMtopRequestClient<P, R> implements IRemoteBaseListener {

    protected P mParams;
    protected WeakReference<RequestListener<R>> mRequestListenerRef = new WeakReference<RequestListener<R>>(null);
    protected volatile boolean isRequesting;
    protected RemoteBusiness remoteBusiness;
    /** The listener of the request in flight, held so that one nothing else keeps (an inline one) hears the answer. */
    private RequestListener<R> mRequestListener;

    public void execute(P params, RequestListener<R> listener, String ttid) {
        mParams = params;
        mRequestListener = listener;
        mRequestListenerRef = new WeakReference<RequestListener<R>>(listener);
        MtopRequest request = new MtopRequest();
        request.setApiName(getApiName());
        request.setVersion(getApiVersion());
        request.setData(ReflectUtil.converMapToDataStr(toParamMap(params)));
        setupMtopRequest(request);
        remoteBusiness = RemoteBusiness.build(request, ttid).registeListener(this);
        setupRemoteBusiness(remoteBusiness);
        isRequesting = true;
        sendRequest(remoteBusiness);
    }

    /** The request for a listener that takes only its other name's three results. */
    public void execute(P params, final MtopListener<R> listener, String ttid) {
        execute(params, new RequestListener<R>() {
            @Override
            public void onSuccess(R result) {
                listener.onSuccess(result);
            }

            @Override
            public void onFailure(Object error) {
                listener.onFailure((MtopResponse) error);
            }

            @Override
            public void onSystemFailure(MtopResponse response) {
                listener.onSystemFailure(response);
            }
        }, ttid);
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    public void cancel() {
        if (remoteBusiness != null) {
            remoteBusiness.cancelRequest();
        }
        isRequesting = false;
    }

    protected void setupMtopRequest(MtopRequest mtopRequest) {
    }

    protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
    }

    protected void sendRequest(RemoteBusiness remoteBusiness) {
        remoteBusiness.startRequest();
    }

    protected abstract String getApiName();

    protected abstract String getApiVersion();

    /** The gateway unit that serves the API; the server stand-in serves every unit alike. */
    protected abstract String getUnitStrategy();

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object context) {
        isRequesting = false;
        RequestListener<R> listener = mRequestListenerRef.get();
        if (listener != null) {
            listener.onFailure(mtopResponse);
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
        isRequesting = false;
        RequestListener<R> listener = mRequestListenerRef.get();
        if (listener != null) {
            listener.onSystemFailure(mtopResponse);
        }
    }

    /**
     * The request's parameters: a map as it is, the map of a params object's toMap() or buildParams(),
     * else the params object's fields.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> toParamMap(Object params) {
        Map<String, String> map = new HashMap<>();
        if (params == null) {
            return map;
        }
        Object source = params;
        if (!(params instanceof Map)) {
            for (String name : new String[]{"toMap", "buildParams"}) {
                try {
                    Method method = params.getClass().getMethod(name);
                    source = method.invoke(params);
                    break;
                } catch (NoSuchMethodException ignored) {
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (!(source instanceof Map)) {
            source = (JSONObject) JSON.toJSON(source);
        }
        for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) source).entrySet()) {
            if (entry.getValue() != null) {
                map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }
}
