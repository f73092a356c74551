// Stand-in for the mtop SDK's request runner: sends one request to the server stand-in and calls
// the listener back on the main thread.
package com.taobao.tao.remotebusiness;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.common.b;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.MtopStatistics;
import mtopsdk.mtop.util.ReflectUtil;
import mtopsdk.server.Server;

public class RemoteBusiness {
    public final MtopRequest request;
    private final String ttid;
    public IRemoteBaseListener listener;
    /** The request's network settings; reqMethod sets its method. */
    public final MtopNetworkProp mtopProp = new MtopNetworkProp();
    private JsonTypeEnum jsonType = JsonTypeEnum.JSON;
    private boolean useWua;
    private int connectionTimeout;
    private int socketTimeout;
    private int retryTime;
    private volatile boolean cancelled;
    private String customDomain;
    private ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;

    protected RemoteBusiness(MtopRequest request, String ttid) {
        this.request = request;
        this.ttid = ttid;
    }

    public static RemoteBusiness build(IMTOPDataObject requestObject, String ttid) {
        return new RemoteBusiness(ReflectUtil.convertToMtopRequest(requestObject), ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject requestObject) {
        return build(requestObject, null);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject requestObject, String ttid) {
        return build(requestObject, ttid);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return new RemoteBusiness(request, null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(request, ttid);
    }

    public RemoteBusiness registeListener(IRemoteBaseListener listener) {
        this.listener = listener;
        return this;
    }

    /** The same as registeListener, under the name newer callers use. */
    public RemoteBusiness addListener(IRemoteBaseListener listener) {
        return registeListener(listener);
    }

    /** Takes the listener under the SDK's base listener type; a plain IRemoteListener hears a system error as an error. */
    public RemoteBusiness registeListener(b listener) {
        if (listener instanceof IRemoteBaseListener || !(listener instanceof IRemoteListener)) {
            return registeListener((IRemoteBaseListener) listener);
        }
        final IRemoteListener plain = (IRemoteListener) listener;
        return registeListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo outDo, Object context) {
                plain.onSuccess(requestType, mtopResponse, outDo, context);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                plain.onError(requestType, mtopResponse, context);
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                plain.onError(requestType, mtopResponse, context);
            }
        });
    }

    /** The business line the request is counted under; the server stand-in answers all alike. */
    public RemoteBusiness setBizId(int bizId) {
        return this;
    }

    public RemoteBusiness reqMethod(MethodEnum method) {
        mtopProp.method = method;
        return this;
    }

    public RemoteBusiness setJsonType(JsonTypeEnum jsonType) {
        this.jsonType = jsonType;
        return this;
    }

    /** The host the request goes to instead of the default gateway; the server stand-in answers all. */
    public RemoteBusiness setCustomDomain(String domain) {
        customDomain = domain;
        return this;
    }

    public RemoteBusiness protocol(ProtocolEnum protocol) {
        this.protocol = protocol;
        return this;
    }

    /** Lets the SDK answer from its cache; the server stand-in answers every request fresh. */
    public RemoteBusiness useCache() {
        return this;
    }

    public RemoteBusiness useWua() {
        this.useWua = true;
        return this;
    }

    public RemoteBusiness setConnectionTimeoutMilliSecond(int timeout) {
        this.connectionTimeout = timeout;
        return this;
    }

    public RemoteBusiness setSocketTimeoutMilliSecond(int timeout) {
        this.socketTimeout = timeout;
        return this;
    }

    /**
     * Sends again, up to this many times, while the answer is a system error.
     */
    public RemoteBusiness retryTime(int retryTime) {
        this.retryTime = retryTime;
        return this;
    }

    public void startRequest() {
        startRequest(null);
    }

    /**
     * The server stand-in answers at once on the calling thread; the listener is called later on
     * the main thread, unless the request was cancelled before. A successful answer is also parsed
     * into outputClass when one is given.
     */
    public void startRequest(Class<?> outputClass) {
        final MtopResponse response = syncRequest();
        BaseOutDo outDo = null;
        if (response.isApiSuccess() && outputClass != null && BaseOutDo.class.isAssignableFrom(outputClass)) {
            try {
                outDo = (BaseOutDo) JSON.parseObject(new String(response.getBytedata(), StandardCharsets.UTF_8), outputClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final BaseOutDo result = outDo;
        postToMain(new Runnable() {
            @Override
            public void run() {
                IRemoteBaseListener l = listener;
                if (cancelled || l == null) {
                    return;
                }
                if (response.isApiSuccess()) {
                    l.onSuccess(0, response, result, null);
                } else if (Server.isSystemError(response.getRetCode())) {
                    l.onSystemError(0, response, null);
                } else {
                    l.onError(0, response, null);
                }
            }
        });
    }

    /**
     * Answers at once on the calling thread, with the retries, and calls no listener; the response
     * carries its statistics.
     */
    public MtopResponse syncRequest() {
        MtopStatistics stat = new MtopStatistics(request.getApiName(), 0);
        MtopResponse answer = Server.call(request);
        for (int i = 0; i < retryTime && Server.isSystemError(answer.getRetCode()); i++) {
            answer = Server.call(request);
        }
        stat.end();
        answer.setMtopStat(stat);
        return answer;
    }

    /** The type the listener is called with: always 0 here, as startRequest takes no type. */
    public int getRequestType() {
        return 0;
    }

    /** The context the listener is called with: none, as no request context can be set. */
    public Object getReqContext() {
        return null;
    }

    public void cancelRequest() {
        cancelled = true;
    }

    private static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
