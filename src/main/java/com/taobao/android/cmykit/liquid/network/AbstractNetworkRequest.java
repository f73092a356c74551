/*
 * Runs one MTOP request at a time for a page and delivers the business data to a per-instance
 * DataListener and to process-wide ResultListeners. executeRequest cancels any earlier call and
 * builds a new one through RequestFactory, with a callback that validates responses via the
 * subclass's getResponseParser; dispatchRequest then picks the cache or network mode from the
 * NetStrategy. Network results are parsed by MtopParseTask and unwrapped from data.<dataKey>.data.
 * Cache hits, or a bundled asset when the cache misses, are delivered with isCache true. Errors go
 * to notifyDataFailure and reportError, and PageLoadTracker and PageTimer are started, marked and
 * closed along the way.
 */
package com.taobao.android.cmykit.liquid.network;

import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.PageLoadTracker;
import com.taobao.android.cmykit.liquid.PageTimer;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestBuilder2;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.utils.AssetReader;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.common.util.MtopUtils;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;
import app.support.MtopParseTask;

/**
 * A 能够进行缓存
 * B 缓存和回调都是基于内容数据
 * C 失败的回调提示信息
 * D 子类负责解析服务器响应数据
 *
 */
public abstract class AbstractNetworkRequest<T extends BaseMtopRequest> {

    /**
     * Asset folder for the offline fallback in onCacheFail; the page name is appended, so page
     * "home" reads "liquid/network/home".
     */
    public static String cachePathPrefix = "liquid/network/";
    /**
     * Shared by every instance and filled by addListener; this class never removes entries, so
     * each one is notified for every request of every page.
     */
    private static List<RequestListener> listeners = new ArrayList<>();
    protected DataListener listener;
    protected String msCode;
    /**
     * Key used to unwrap network results in parseAndNotify.
     */
    private String dataKey;
    /**
     * The in-flight call; replaced on each executeRequest and cancelled there and in release.
     */
    private RequestBuilder2 mtopCall;
    private boolean pauseBeforeRequest, resumeAfterRequest;

    /**
     * The arguments are swapped into fields: msCode becomes dataKey, and pageName becomes the
     * msCode field, which keys all tracking, timers, alarms and the fallback asset path.
     */
    public AbstractNetworkRequest(@NonNull String msCode, @NonNull DataListener requestListener, @NonNull String pageName) {
        this.dataKey = msCode;
        this.listener = requestListener;
        this.msCode = pageName;
    }

    /**
     * 发起网络请求
     *
     * @param request 请求的MTOP对象
     * @param useCache 是否需要使用缓存
     */
    protected void sendRequest(T request, boolean useCache) {
        // true selects CACHE_NET and false selects NET_ONLY; the other strategies are reached only
        // through sendRequestWithStrategy.
        if (useCache) {
            sendRequestWithStrategy(request, NetStrategy.CACHE_NET);
        } else {
            sendRequestWithStrategy(request, NetStrategy.NET_ONLY);
        }
    }

    protected void sendRequestWithStrategy(T request, NetStrategy strategy) {
        executeRequest(request, strategy, null);
    }

    /**
     * cacheKey is stored on the request object, but the CacheKeyProvider passed in dispatchRequest
     * builds its key from the request's hashCode instead.
     */
    protected void executeRequest(final T requestDo, NetStrategy strategy, String cacheKey) {
        PageLoadTracker.getInstance().startPageLoad(msCode);
        PageTimer.getInstance().recordLoad(msCode);
        // Only one call per instance is kept: the previous call is cancelled rather than left
        // running alongside the new one.
        if (mtopCall != null) {
            mtopCall.cancel();
        }

        for (int i = 0; i < listeners.size(); i++) {
            try {
                listeners.get(i);
            } catch (Exception e) {
            }
        }
        mtopCall = RequestFactory.create(requestDo, new ICacheRemoteBaseListener() {
            @Override
            public boolean onDataValidCheck(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Without a parser every response passes validation.
                if (getResponseParser() == null) {
                    return true;
                }
                // A response whose API call failed is rejected here without calling reportError.
                if (response.isApiSuccess()) {
                    IHomeMtopValidResult result = getResponseParser().validateResponse(response);
                    // ResultParser.SUCCESS and ResponseParser.SUCCESS are both 1, so this
                    // comparison holds for either constant.
                    if (result.resultCode == ResponseParser.SUCCESS) {
                        return true;
                    } else {
                        // Validation failures are reported with the parser's code; for example -4
                        // becomes the "tac_component_fail" label. This method itself makes no
                        // listener call.
                        reportError(requestDo, response.getDataJsonObject(), msCode, result.resultCode);
                        return false;
                    }
                }
                return false;
            }

            @Override
            public void onCacheSuccess(Object o, final String cachedJson) {
                String tn = "onCacheSuccess: " + Thread.currentThread().getName();
                // Cache data always reaches the listeners on the main thread: directly when
                // already there, otherwise posted through a main-looper Handler.
                if (MtopUtils.isMainThread()) {
                    PageTimer.getInstance().recordInteractive(msCode);
                    // parseCachedData returns null when data.<bizKey>.success is false, and that
                    // null is passed on as the success payload.
                    JSONObject datal = getResponseParser() != null ? getResponseParser().parseCachedData(cachedJson) : JSONObject.parseObject(cachedJson);
                    notifyDataSuccess(requestDo, datal, true);
                    PageTimer.getInstance().recordEnd(msCode);
                } else {
                    android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PageTimer.getInstance().recordInteractive(msCode);
                            JSONObject dataBody = getResponseParser() != null ? getResponseParser().parseCachedData(cachedJson) : JSONObject
                                    .parseObject(cachedJson
                                    );
                            notifyDataSuccess(requestDo, dataBody, true);
                            PageTimer.getInstance().recordEnd(msCode);
                        }
                    });
                }
            }

            @Override
            public void onCacheFail() {
                //本地json兜底
                try {
                    // Runs when no cache entry exists: the bundled asset is parsed like cached
                    // JSON and reported with isCache true. Any read or parse error, including a
                    // missing asset, is swallowed and no callback is made.
                    String data = new String(AssetReader.readAssetBytes(Globals.getApplication(),
                            AbstractNetworkRequest.cachePathPrefix + msCode
                    ));
                    JSONObject dataBody = getResponseParser() != null ? getResponseParser().parseCachedData(data) : JSONObject.parseObject(data);
                    notifyDataSuccess(requestDo, dataBody, true);
                } catch (Throwable t) {
                    t.printStackTrace();//ignore
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // The listener is told first, then a NETWORK_ERROR report is sent, which skips the
                // xflush alarm, and then the page load is marked failed.
                IHomeMtopErrorInfo errorInfo = new IHomeMtopErrorInfo(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                notifyDataFailure(requestDo, errorInfo.toString(), false);
                reportError(requestDo, mtopResponse.getDataJsonObject(), msCode, ResponseParser.NETWORK_ERROR);
                PageLoadTracker.getInstance().failPageLoad(msCode);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                String tn = "onSuccess: " + Thread.currentThread().getName();
                // Parsing and delivery happen in parseAndNotify.
                parseAndNotify(requestDo, mtopResponse);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                IHomeMtopErrorInfo errorInfo = new IHomeMtopErrorInfo(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                notifyDataFailure(requestDo, errorInfo.toString(), false);
                reportError(requestDo, mtopResponse.getDataJsonObject(), msCode, ResponseParser.NETWORK_ERROR);
                PageLoadTracker.getInstance().failPageLoad(msCode);
            }
        });
        // This default must be applied before dispatchRequest, because a switch on a null enum
        // throws NullPointerException.
        if (strategy == null) {
            strategy = NetStrategy.NET_ONLY;
        }
        requestDo.cacheKey = cacheKey;
        if (pauseBeforeRequest) {
            mtopCall.enableWua();
        }
        if (resumeAfterRequest) {
            mtopCall.enablePost();
        }
        dispatchRequest(requestDo, strategy);
    }

    /**
     * Each strategy maps to one builder mode. The four cache-aware modes get a CacheKeyProvider;
     * NET_ONLY and any other value go straight to the network.
     */
    private void dispatchRequest(T requestDo, NetStrategy strategy) {
        switch (strategy) {
            case CACHE_NET:
                mtopCall.useCacheNet(new CacheKeyProvider(requestDo, listener)).execute();
                break;
            case NET_ONLY:
                mtopCall.useNetOnly().execute();
                break;
            case NET_CACHE:
                mtopCall.useNetPreferred(new CacheKeyProvider(requestDo, listener)).execute();
                break;
            case CACHE_ONLY:
                mtopCall.useCacheOnly(new CacheKeyProvider(requestDo, listener)).execute();
                break;
            case NET_UPDATE_CACHE:
                mtopCall.useNetWithCache(new CacheKeyProvider(requestDo, listener)).execute();
                break;
            default:
                mtopCall.useNetOnly().execute();
        }
    }

    /**
     * The subclass supplies the validator and cache parser; a null return disables validation and
     * falls back to plain JSON parsing of cached data.
     */
    public abstract ResultParser getResponseParser();

    /**
     * After release, late callbacks still reach the static listeners but not the DataListener,
     * because both notify methods check it for null.
     */
    public void release() {
        //进行监听器的释放，请求的释放
        if (mtopCall != null) {
            mtopCall.cancel();
        }
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * 错误事件埋点上报
     */
    private void reportError(T requestDo, org.json.JSONObject mtopResponse, String pageName,
                             int error) {
        // Every report carries the request's api, version and params. A null response body is
        // replaced by an empty object, so toString gives "{}".
        HashMap<String, String> parameter = new HashMap<>();
        if (requestDo != null) {
            parameter.put("api", requestDo.API_NAME);
            parameter.put("version", requestDo.VERSION);
            parameter.put("params", JSON.toJSONString(requestDo.paramMap));
        }
        if (mtopResponse == null) {
            mtopResponse = new org.json.JSONObject();
        }
        /*服务器返回的错误信息进行上报*/
        if (error != ResponseParser.NETWORK_ERROR) {
            try {
                AlarmUtil.commitXflushAlarm(pageName + error, mtopResponse.toString(),
                        parameter
                );
            } catch (Throwable r) {
                r.printStackTrace();
            }
        }
        /*业务的错误进行上报*/
        try {
            // Maps the code to its label; a code outside the listed constants, such as SUCCESS
            // (1), becomes "unknown".
            String errorinfo = ResponseParser.OTHER_ERROR_INFO;
            switch (error) {
                case ResponseParser.NETWORK_ERROR:
                    errorinfo = ResponseParser.NETWORK_ERROR_INFO;
                    break;
                case ResponseParser.TAC_ERROR:
                    errorinfo = ResponseParser.TAC_ERROR_INFO;
                    break;
                case ResponseParser.TAC_DATA_ERROR:
                    errorinfo = ResponseParser.TAC_DATA_ERROR_INFO;
                    break;
                case ResponseParser.PARAM_ERROR:
                    errorinfo = ResponseParser.PARAM_ERROR_INFO;
                    break;
                case ResponseParser.LIQUID_DATA_COMPONENT_ERROR:
                    errorinfo = ResponseParser.LIQUID_COMPONENT_ERROR_INFO;
                    break;
                case ResponseParser.LIQUID_DATA_ITEM_EMPTY_ERROR:
                    errorinfo = ResponseParser.LIQUID_ITEM_ERROR_INFO;
                    break;
                case ResponseParser.OTHER_ERROR:
                    errorinfo = ResponseParser.OTHER_ERROR_INFO;
                    break;
                default:
                    errorinfo = "unknown";
                    break;
            }
            // Debug builds send nothing here. Release builds log a module failure for every label
            // except "mtop_fail", which is sent as a custom event instead.
            if (!AppConfig.isDebug) {
                if (!ResponseParser.NETWORK_ERROR_INFO.equalsIgnoreCase(errorinfo)) {
                    AlarmUtil.commitFailWithModule("iHome", pageName, "default", errorinfo,
                            "default"
                    );
                } else {
                    EventTrackUtils.trackCustomEvent("iHome", pageName, null);
                }
            }
        } catch (Exception r) {
        }

    }

    /*服务器下发返回的数据*/
    private void notifyDataSuccess(BaseMtopRequest baseMtopRequest, JSONObject dataBody, boolean isCache) {
        // Static listeners go first, each in its own try so one throwing listener does not stop
        // the rest; they get the body as a JSON string. A null dataBody makes toJSONString throw,
        // so they are skipped and only the DataListener receives null.
        for (int i = 0; i < listeners.size(); i++) {
            try {
                RequestListener requestListener = listeners.get(i);
                requestListener.onResultSuccess(baseMtopRequest, dataBody.toJSONString(), isCache);
            } catch (Exception e) {
            }
        }
        if (listener != null) {
            listener.onDataSuccess(baseMtopRequest, dataBody, isCache);
        }
    }

    /**
     * Uses the same order and per-listener isolation as notifyDataSuccess, passing errMsg
     * unchanged.
     */
    private void notifyDataFailure(BaseMtopRequest baseMtopRequest, String errMsg, boolean isCache) {
        for (int i = 0; i < listeners.size(); i++) {
            try {
                RequestListener requestListener = listeners.get(i);
                requestListener.onResultFailure(baseMtopRequest, errMsg, isCache);
            } catch (Exception e) {
            }
        }
        if (listener != null) {
            listener.onDataFailure(baseMtopRequest, errMsg, isCache);
        }
    }

    /**
     * Null is ignored; duplicates are kept and notified once per add.
     */
    public static void addListener(RequestListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public interface RequestListener extends ResultListener {
    }

    /**
     * The cache key is the request's hashCode as decimal text, so whether two requests share an
     * entry depends on how the request class defines hashCode.
     */
    private static class CacheKeyProvider implements CacheGuard {
        private BaseMtopRequest request;
        private DataListener requestListener;

        public CacheKeyProvider(BaseMtopRequest request, DataListener requestListener) {
            this.request = request;
            this.requestListener = requestListener;
        }

        @Override
        public String buildKey(IMTOPDataObject mtopResponse) {
            return String.valueOf(request.hashCode());
        }
    }

    private void parseAndNotify(final BaseMtopRequest requestDo, final MtopResponse response) {
        new MtopParseTask(new MtopParseTask.ParseCallback() {

            @Override
            public void onStart() {
                PageLoadTracker.getInstance().markRenderStart(msCode);
                PageTimer.getInstance().recordInteractive(msCode);
            }

            @Override
            public void onResult(JSONObject body) {
                Log.e("AbstractMtopBusinessV2", "afterParseData: " + Thread.currentThread().getName());
                // The payload sits at data.<dataKey>.data of the parsed body: with dataKey "feed"
                // it delivers body.data.feed.data. If any level is missing, listeners get a
                // failure with an empty message and no success alarm is sent.
                if(body != null && body.getJSONObject("data") != null && body.getJSONObject("data").getJSONObject(dataKey) != null && body.getJSONObject("data").getJSONObject(dataKey).getJSONObject("data") != null){
                    notifyDataSuccess(requestDo, body.getJSONObject("data").getJSONObject(dataKey).getJSONObject("data"), false);
                    AlarmUtil.commitSuccessWithModule("iHome", msCode);
                } else{
                    notifyDataFailure(requestDo, "", false);
                }
                // Runs for success and failure alike, closing the page-load record opened in
                // executeRequest.
                PageLoadTracker.getInstance().finishPageLoad(msCode);
                PageTimer.getInstance().recordRender(msCode);
            }
        }).execute(response);
    }
}
