/*
 * Runs requests through an MtopRequestBuilder, picking cache and network order from an
 * LSNetStrategy, and passes results to a ResultListener as strings. A subclass supplies the
 * ResponseConverter that validates, parses and reshapes data; with no converter, raw data is
 * passed on. Cached data is looked up by the key from RequestCacheAdapter; if that lookup fails,
 * data is read from a bundled asset under cachePrefix plus moduleName. Failures are sent to the
 * listener and reported through logFailure to alarm or event tracking.
 */
package com.taobao.homeai.liquid_ext.network.api;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.liquid_ext.network.core.cache.CacheStrategy;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.MtopRequestBuilder;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.MtopRequestFactory;
import com.taobao.homeai.utils.AssetReader;
import com.taobao.homeai.utils.ComponentRegistry;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tao.Globals;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public abstract class MtopRequestExecutor<T extends BaseMtopRequest> {

    /**
     * Each callback checks this for null, so it may be cleared after construction to stop
     * deliveries.
     */
    public ResultListener listener;
    public String moduleName;
    /**
     * The builder of the latest call. execute cancels the previous one before creating the next,
     * so only the most recent request on this executor stays live.
     */
    private MtopRequestBuilder mtopFitCall;

    /**
     * Asset folder for fallback data; with moduleName "home" the asset path is
     * "liquid/network/home".
     */
    private static String cachePrefix = "liquid/network/";

    /**
     * Called again inside each callback. It may return null, in which case validation is skipped
     * and raw strings are delivered.
     */
    public abstract ResponseConverter getParser();

    public MtopRequestExecutor(@NonNull ResultListener listener, @NonNull String moduleName) {
        this.listener = listener;
        this.moduleName = moduleName;
    }

    /**
     * true maps to CACHE_NET, false to NET_ONLY.
     */
    public void executeWithCache(T request, boolean useCache) {
        if (useCache) {
            executeWithStrategy(request, LSNetStrategy.CACHE_NET);
        } else {
            executeWithStrategy(request, LSNetStrategy.NET_ONLY);
        }
    }

    /**
     * No prefetch key is passed, so the request's cacheKey becomes null and its cache key depends
     * only on name and version, plus codes for TAC requests.
     */
    public void executeWithStrategy(T request, LSNetStrategy strategy) {
        execute(request, strategy, null);
    }

    public void execute(final T request, LSNetStrategy strategy, final String prefetchKey) {

        if (mtopFitCall != null) {
            mtopFitCall.cancel();
        }
        mtopFitCall = MtopRequestFactory.create(request, new ICacheRemoteBaseListener() {
            @Override
            public boolean onDataValidCheck(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                // Without a converter every response counts as valid.
                if (getParser() == null) {
                    return true;
                }
                IHomeMtopValidResult result = getParser().validate(mtopResponse);
                String message = "onDataValidCheck: validator code  is : " + result.resultCode;
                // Any code other than SUCCESS is reported with the response data and the response
                // is rejected by returning false.
                if (result.resultCode != ResponseConverter.SUCCESS) {
                    reportFailure(MtopRequestExecutor.this, request, mtopResponse.getDataJsonObject(), moduleName, result.resultCode);
                    return false;
                }
                return true;
            }

            @Override
            public void onCacheSuccess(Object o, String localCache) {

                if (listener != null) {
                    if (getParser() != null) {
                        listener.onResult(request, getParser().parseCache(localCache), true);

                    } else {
                        listener.onResult(request, localCache, true);
                    }
                }
            }

            @Override
            public void onCacheFail() {
                try {
                    // new String uses the platform default charset. If the asset is missing or
                    // unreadable, the error is only printed and the listener gets nothing.
                    String localCache = new String(AssetReader.readAssetBytes(Globals.getApplication(), cachePrefix + moduleName));
                    if (listener != null) {
                        if (getParser() != null) {
                            listener.onResult(request, getParser().parseCache(localCache), true);
                        } else {
                            listener.onResult(request, localCache, true);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object o) {

                if (listener != null) {
                    IHomeMtopErrorInfo info = new IHomeMtopErrorInfo(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    // Error details arrive as the JSON string from IHomeMtopErrorInfo, with
                    // fromCache false; onError below follows the same path.
                    listener.onFailure(request, info.toString(), false);
                }
                // Reported as NETWORK_ERROR, so logFailure skips the Xflush alarm and tracks a
                // custom event instead.
                reportFailure(MtopRequestExecutor.this, request, mtopResponse.getDataJsonObject(), moduleName, ResponseConverter.NETWORK_ERROR);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

                if (listener != null) {
                    String data = null;
                    try {
                        if (getParser() != null) {
                            JSONObject json = getParser().parseResponse(mtopResponse);
                            // Component info is injected into the parsed JSON before it is turned
                            // into a string.
                            ComponentRegistry.injectComponentInfo(json);
                            data = json.toString();
                        } else {
                            data = mtopResponse.getDataJsonObject().toString();
                        }
                        // If the listener itself throws here, data is already set, so no failure
                        // is sent and the success is still counted.
                        listener.onResult(request, data, false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // A failed parse is reported as a failure and not counted as a success.
                        if (data == null) {
                            listener.onFailure(request, String.valueOf(e), false);
                            return;
                        }
                    }
                }
                // Success is counted even without a listener.
                AlarmUtil.commitSuccessWithModule("iHome", moduleName);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object o) {

                if (listener != null) {
                    IHomeMtopErrorInfo info = new IHomeMtopErrorInfo(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                    listener.onFailure(request, info.toString(), false);
                }
                reportFailure(MtopRequestExecutor.this, request, mtopResponse.getDataJsonObject(), moduleName, ResponseConverter.NETWORK_ERROR);
            }

        });

        if (strategy == null) {
            // A null strategy would make the switch in dispatchRequest throw NullPointerException,
            // so it falls back to network only.
            strategy = LSNetStrategy.NET_ONLY;
        }
        // This changes the caller's request object, and a null prefetchKey clears any earlier key.
        // It must happen before dispatch, because the adapter reads the hash when it creates the
        // key.
        request.cacheKey = prefetchKey;
        dispatchRequest(request, strategy);
    }

    /**
     * CACHE_NET uses cacheNet, NET_CACHE uses netWithCache, NET_UPDATE_CACHE uses netPreferred and
     * CACHE_ONLY uses cacheOnly. Each cache branch wraps the same request in a new
     * RequestCacheAdapter, and the default branch runs network only.
     */
    private void dispatchRequest(T request, LSNetStrategy strategy) {
        switch (strategy) {
            case CACHE_NET:
                mtopFitCall.cacheNet(new RequestCacheAdapter(request)).execute();
                break;
            case NET_ONLY:
                mtopFitCall.netOnly().execute();
                break;
            case NET_CACHE:
                mtopFitCall.netWithCache(new RequestCacheAdapter(request)).execute();
                break;
            case CACHE_ONLY:
                mtopFitCall.cacheOnly(new RequestCacheAdapter(request)).execute();
                break;
            case NET_UPDATE_CACHE:
                mtopFitCall.netPreferred(new RequestCacheAdapter(request)).execute();
                break;
            default:
                mtopFitCall.netOnly().execute();
                break;
        }
    }

    /**
     * Static entry point used from the callbacks with MtopRequestExecutor.this. It hands the
     * request to the given executor's private logFailure through a raw type.
     */
    public static void reportFailure(MtopRequestExecutor executor, BaseMtopRequest request, JSONObject object, String moduleName, int errorCode) {
        executor.logFailure(request, object, moduleName, errorCode);
    }

    /**
     * Collects API, version and JSON-encoded parameters when a request is given, and uses an empty
     * JSON object when no data is given. It then commits an alarm and a failure label chosen from
     * the error code.
     */
    private void logFailure(T request, JSONObject object, String moduleName, int errorCode) {
        HashMap args = new HashMap();
        if (request != null) {
            args.put("api", request.API_NAME);
            args.put("version", request.VERSION);
            args.put("params", JSON.toJSONString(request.paramMap));
        }
        if (object == null) {
            object = new JSONObject();
        }
        if (errorCode != ResponseConverter.NETWORK_ERROR) {
            try {
                // The alarm key is the module name followed by the code, so "home" with -3 gives
                // "home-3".
                AlarmUtil.commitXflushAlarm(String.valueOf(moduleName + String.valueOf(errorCode)), object.toString(), args);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            String errorType;
            // Codes not listed in ResponseConverter fall to "unknown", which still commits a fail
            // alarm below.
            switch (errorCode) {
                case ResponseConverter.OTHER_ERROR:
                    errorType = ResponseConverter.OTHER_ERROR_INFO;
                    break;
                case ResponseConverter.PARAM_ERROR:
                    errorType = ResponseConverter.PARAM_ERROR_INFO;
                    break;
                case ResponseConverter.TAC_ERROR:
                    errorType = ResponseConverter.TAC_ERROR_INFO;
                    break;
                case ResponseConverter.TAC_DATA_ERROR:
                    errorType = ResponseConverter.TAC_DATA_ERROR_INFO;
                    break;
                case ResponseConverter.LIQUID_DATA_COMPONENT_ERROR:
                    errorType = ResponseConverter.LIQUID_COMPONENT_ERROR_INFO;
                    break;
                case ResponseConverter.LIQUID_DATA_ITEM_EMPTY_ERROR:
                    errorType = ResponseConverter.LIQUID_ITEM_ERROR_INFO;
                    break;
                case ResponseConverter.NETWORK_ERROR:
                    errorType = ResponseConverter.NETWORK_ERROR_INFO;
                    break;
                default:
                    errorType = "unknown";
                    break;
            }
            // Only the network label goes to custom event tracking; every other label, including
            // "unknown", commits a fail alarm.
            if (!ResponseConverter.NETWORK_ERROR_INFO.equalsIgnoreCase(errorType)) {
                AlarmUtil.commitFailWithModule("iHome", moduleName, "default", errorType, "default");
            } else {
                EventTrackUtils.trackCustomEvent("iHome", moduleName, null);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Cache policy tied to one request: the key ignores the data object passed in and every
     * response is cacheable. Requests with equal hashes, such as the same name, version and
     * cacheKey, share one cache entry.
     */
    public static class RequestCacheAdapter implements CacheStrategy {
        private BaseMtopRequest request;

        public RequestCacheAdapter(BaseMtopRequest request) {
            this.request = request;
        }

        @Override
        public String createCacheKey(IMTOPDataObject iMTOPDataObject) {
            // Read when the key is created, so it reflects the cacheKey set in execute; for
            // example, a hash of -12 gives the key "-12".
            return String.valueOf(request.hashCode());
        }

        @Override
        public boolean isCacheable(JSONObject response) {
            return true;
        }
    }

    /**
     * Lets other code build the same fallback asset path.
     */
    public static String getCachePrefix() {
        return cachePrefix;
    }
}
