/*
 * Runs one backend call at a time per executor and turns its callbacks into success or failure
 * notifications, page timing marks and alarm reports. doRequest starts both page trackers, cancels
 * the previous call, builds a new call with a listener, and dispatches it under the chosen cache
 * strategy. Subclasses supply a ResponseParser that validates responses, extracts data and
 * rewrites cached text; without one, raw data passes through. Each notification goes first to the
 * static global listeners, then to this instance's listener.
 */
package com.taobao.android.cmykit.liquid.network;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.cmykit.liquid.PageLoadTracker;
import com.taobao.android.cmykit.liquid.PageTimer;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestBuilder2;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestFactory;
import com.taobao.homeai.utils.AssetReader;
import com.taobao.homeai.utils.ComponentRegistry;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.common.util.MtopUtils;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class MtopRequestExecutor<T extends BaseMtopRequest> {

    /**
     * Cache-miss fallback reads the asset at this prefix plus the page name, e.g. page "home"
     * gives "liquid/network/home".
     */
    public static String cachePrefix = "liquid/network/";

    protected ResultListener listener;
    /**
     * The call in flight; replaced on every doRequest, and the only one cancel can reach.
     */
    private RequestBuilder2 mtopCall;
    private boolean cancelBeforeRequest, cancelAfterRequest;//是否需要wua、post相关设置


    /**
     * Static, so listeners from addGlobalListener receive results from every executor in the
     * process; entries are only ever added.
     */
    private static List<MtopRequestExecutor.RequestListener> globalListeners = new ArrayList<>();

    protected String pageName;

    public MtopRequestExecutor(@NonNull ResultListener listener, @NonNull String pageName) {
        this.listener = listener;
        this.pageName = pageName;
    }

    /**
     * May return null; each use checks for that and falls back to raw data or treats the response
     * as valid. It is called again at each use rather than cached.
     */
    public abstract ResponseParser getResultProcessor();

    protected void sendRequest(T requestDo, boolean isCache) {
        if (isCache) {
            sendRequestWithStrategy(requestDo, NetStrategy.CACHE_NET);
        } else {
            this.sendRequestWithStrategy(requestDo, NetStrategy.NET_ONLY);
        }
    }

    protected void sendRequestWithStrategy(T requestDo, NetStrategy strategy) {
        doRequest(requestDo, strategy, null);
    }

    // 通用网络请求方法
    //<editor-fold desc="doRequest">
    protected void doRequest(final T requestDo, NetStrategy strategy, String cacheKey) {
        // Tracking starts before the previous call is cancelled, so a replaced request's procedure
        // is overwritten under the same page name.
        PageLoadTracker.getInstance().startPageLoad(pageName);
        PageTimer.getInstance().recordLoad(pageName);
        // Cancel previous request
        if (null != mtopCall){
            // Only this executor's previous call is cancelled; calls from other executors with the
            // same page name keep running.
            mtopCall.cancel();
        }
        for(int i = 0; i < globalListeners.size(); ++i) {
            MtopRequestExecutor.RequestListener listener = null;
            try {
                listener = globalListeners.get(i);
            } catch(Exception ex) {}
        }

        // The listener captures requestDo, so its callbacks report the request that created them
        // even after another doRequest has replaced mtopCall.
        this.mtopCall = RequestFactory.create(requestDo, new ICacheRemoteBaseListener() {
            @Override
            public boolean onDataValidCheck(int errorCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if(getResultProcessor() == null) return true;
                // 服务端校验失败，被限流等操作
                IHomeMtopValidResult mtopValidResult = getResultProcessor().validateResponse(mtopResponse);
                String message = "onDataValidCheck: validator code  is : " + mtopValidResult.resultCode;
                // resultCode 1 passes; any other code, e.g. -3, goes through reportFailure and the
                // method returns false.
                if (mtopValidResult.resultCode == 1) return true;
                reportFailure(requestDo, mtopResponse.getDataJsonObject(),pageName, mtopValidResult.resultCode);
                return false;
            }

            // Cached data is parsed and delivered on the main thread, directly if already there
            // and otherwise posted to a main-looper Handler. Parsing sits between
            // recordInteractive and recordEnd, so their gap covers parsing plus listener work.
            @Override
            public void onCacheSuccess(Object o, String cache) {
                // 获取缓存数据
                if (MtopUtils.isMainThread()) {
                    PageTimer.getInstance().recordInteractive(pageName);
                    cache = getResultProcessor() == null ? cache : getResultProcessor().parseCachedData(cache);
                    notifySuccess(requestDo, cache, true);
                    PageTimer.getInstance().recordEnd(pageName);
                } else {
                    final String cache_data = cache;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PageTimer.getInstance().recordInteractive(pageName);
                            String data = getResultProcessor() == null ? cache_data : getResultProcessor().parseCachedData(cache_data);
                            notifySuccess(requestDo, data, true);
                            PageTimer.getInstance().recordEnd(pageName);
                        }
                    });
                }
            }

            @Override
            public void onCacheFail() {
                // On a cache miss, bundled asset content for the page is delivered as if it came
                // from the cache. If the asset is absent, the error is printed and nothing is
                // delivered. Unlike onCacheSuccess, this delivery is not moved to the main thread.
                try {
                    String content = new String(AssetReader.readAssetBytes(Globals.getApplication(), cachePrefix +pageName));
                    String result = getResultProcessor() == null ? content :getResultProcessor().parseCachedData(content);
                    notifySuccess(requestDo, result, true);
                } catch(Throwable thr) {thr.printStackTrace();}
            }

            // System errors and business errors both send a JSON error string to listeners and
            // report code -1. That code skips the detailed alarm and is tracked as mtop_fail.
            @Override
            public void onSystemError(int errorCode, MtopResponse mtopResponse, Object o) {
                // Mtop系统异常
                IHomeMtopErrorInfo errorInfo = new IHomeMtopErrorInfo(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                notifyFailure(requestDo, errorInfo.toString(), false);
                reportFailure(requestDo, mtopResponse.getDataJsonObject(),pageName, -1);

                PageLoadTracker.getInstance().failPageLoad(pageName);
            }

            @Override
            public void onSuccess(int errorCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                // Render start and interactive time are marked before parsing, so parse time falls
                // inside the later finish marks.
                PageLoadTracker.getInstance().markRenderStart(pageName);
                PageTimer.getInstance().recordInteractive(pageName);

                // 请求成功，回调结果
                boolean parsed = false;
                // parsed turns true once extraction succeeds. An exception thrown afterwards by
                // the instance listener is printed but still counts as a finished load. An
                // exception from extraction or component injection instead ends as a failure.
                try {
                    if(getResultProcessor() != null) {
                        // 开始业务解析
                        JSONObject finalData = getResultProcessor().extractData(mtopResponse);
                        // 注入完整组件信息
                        ComponentRegistry.injectComponentInfo(finalData);
                        parsed = true;

                        // A null parser result reaches listeners as a failure with an empty
                        // message, while the page trackers still record a finished load.
                        if (finalData == null) {
                            notifyFailure(requestDo, "", false);
                        } else {
                            notifySuccess(requestDo, finalData.toString(), false);
                        }
                    } else {
                        // Without a parser, the whole data object is sent as JSON text. A null
                        // data object throws before parsed is set and ends as a failure.
                        String data = mtopResponse.getDataJsonObject().toString();
                        parsed = true;
                        notifySuccess(requestDo, data,false);
                    }
                } catch(Throwable thr) {
                    thr.printStackTrace();
                    if (!parsed) {
                        notifyFailure(requestDo, String.valueOf(thr), false);
                        PageLoadTracker.getInstance().failPageLoad(pageName);
                        return;
                    }
                }

                PageLoadTracker.getInstance().finishPageLoad(pageName);
                PageTimer.getInstance().recordRender(pageName);
                AlarmUtil.commitSuccessWithModule("iHome",pageName);
            }

            @Override
            public void onError(int errorCode, MtopResponse mtopResponse, Object o) {
                IHomeMtopErrorInfo errorInfo = new IHomeMtopErrorInfo(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                notifyFailure(requestDo, errorInfo.toString(), false);
                reportFailure(requestDo, mtopResponse.getDataJsonObject(),pageName, -1);

                PageLoadTracker.getInstance().failPageLoad(pageName);
            }
        });

        // 类型处理
        if (null == strategy) {
            // The switch below would throw NullPointerException on a null enum, so null falls back
            // to NET_ONLY, matching the switch default.
            strategy = NetStrategy.NET_ONLY;
        }
        // Stored before dispatch because CacheKeyProvider hashes the request, and cacheKey is part
        // of that hash.
        requestDo.cacheKey = cacheKey;
        if(cancelBeforeRequest) {
            this.mtopCall.enableWua();
        }
        if(cancelAfterRequest) {
            this.mtopCall.enablePost();
        }

        dispatchByStrategy(requestDo, strategy);
    }
    //</editor-fold>

    private void dispatchByStrategy(T requestDo, NetStrategy strategy) {
        // 网络请求策略
        switch (strategy) {
            // Every cached strategy wraps the same request in a CacheKeyProvider, so all of them
            // share one key per request hash.
            case CACHE_NET:
                mtopCall.useCacheNet(new CacheKeyProvider(requestDo)).execute();
                break;
            case NET_ONLY:
                //只请求网络
                mtopCall.useNetOnly().execute();
                break;
            case NET_CACHE:
                mtopCall.useNetPreferred(new CacheKeyProvider(requestDo)).execute();
                break;
            case CACHE_ONLY:
                // 只用缓存
                mtopCall.useCacheOnly(new CacheKeyProvider(requestDo)).execute();
                break;
            case NET_UPDATE_CACHE:
                mtopCall.useNetWithCache(new CacheKeyProvider(requestDo)).execute();
                break;
            default:
                mtopCall.useNetOnly().execute();
                break;
        }
    }

    /**
     * Stops the current call and drops the instance listener, so any later callback reaches only
     * the global listeners.
     */
    public void cancel() {
        if (null != this.mtopCall)
            this.mtopCall.cancel();

        if (null != this.listener)
            listener = null;
    }

    //<editor-fold desc="BaseMtopRequest result callback listener">
    public interface RequestListener extends ResultListener {
    }

    /**
     * Builds api, version and params arguments from the request. For any code except -1, it then
     * commits a detailed alarm named page name plus code, e.g. page "home" with code -2 gives
     * "home-2".
     */
    private void reportFailure(T requestDo, JSONObject mtopResponse, String pageName, int validateResultCode) {
        HashMap<String, String> args = new HashMap<>();
        if (null != requestDo) {
            args.put("api", requestDo.API_NAME);
            args.put("version", requestDo.VERSION);
            args.put("params", JSON.toJSONString(requestDo.paramMap));
        }
        if (null == mtopResponse){
            mtopResponse = new JSONObject();
        }
        if(validateResultCode != -1) {
            try {
                AlarmUtil.commitXflushAlarm(pageName + String.valueOf(validateResultCode),
                        mtopResponse.toString(), args);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            String alarmString;
            // Codes not listed become "unknown"; code 1 never reaches here, because only failed
            // validation and -1 are passed in.
            switch (validateResultCode) {
                case -1:
                    alarmString = "mtop_fail";
                    break;
                case -2:
                    alarmString = "tac_fail";
                    break;
                case -3:
                    alarmString = "tac_data_fail";
                    break;
                case -4:
                    alarmString = "tac_component_fail";
                    break;
                case -5:
                    alarmString = "tac_items_fail";
                    break;
                case -998:
                    alarmString = "param_error";
                    break;
                case -999:
                    alarmString = "other_error_info";
                    break;
                default: {
                    alarmString = "unknown";
                    break;
                }
            }
            // In debug builds nothing further is reported. Otherwise mtop_fail becomes a custom
            // tracking event and every other name a module failure alarm.
            if (!AppConfig.isDebug) {

                if (!"mtop_fail".equalsIgnoreCase(alarmString)) {
                    AlarmUtil.commitFailWithModule("iHome", pageName, "default", alarmString, "default");
                } else {
                    EventTrackUtils.trackCustomEvent("iHome", pageName, null);
                }
            }
        } catch (Exception ex) {

        }
    }

    private void notifySuccess(BaseMtopRequest basemRequest, String data, boolean isFromCache) {
        // Global listeners run first, and an exception from one is swallowed so the rest still
        // run. An exception from the instance listener propagates to the caller.
        for(int i = 0; i < globalListeners.size(); ++i) {
            RequestListener listener = null;
            try {
                listener = globalListeners.get(i);
                listener.onResultSuccess(basemRequest, data, isFromCache);
            } catch(Exception ex) {}
        }
        ResultListener listener = this.listener;
        if (null != listener)
            listener.onResultSuccess(basemRequest, data, isFromCache);
    }

    private void notifyFailure(BaseMtopRequest basemRequest, String error, boolean isFromCache){
        for(int i = 0; i < globalListeners.size(); ++i) {
            RequestListener listener = null;
            try {
                listener = globalListeners.get(i);
                listener.onResultFailure(basemRequest, error, isFromCache);
            } catch(Exception ex) {}
        }
        ResultListener listener = this.listener;
        if (null != listener)
            listener.onResultFailure(basemRequest, error, isFromCache);
    }


    /**
     * Null is ignored; the same listener added twice is notified twice.
     */
    public static void addGlobalListener(MtopRequestExecutor.RequestListener listener) {
        if(listener == null) return;
        globalListeners.add(listener);
    }
    //</editor-fold>

    private static class CacheKeyProvider implements CacheGuard{

        /**
         * Holds the request rather than a key, so buildKey reflects cacheKey and fields as they
         * are when the cache layer calls it.
         */
        private BaseMtopRequest request;

        public CacheKeyProvider(BaseMtopRequest requestDo){
            this.request = requestDo;
        }

        @Override
        public String buildKey(IMTOPDataObject iMTOPDataObject) {
            // Ignores its argument and returns the decimal text of the held request's hashCode.
            return String.valueOf(request.hashCode());
        }
    }
}
