/*
 * Runs an MTOP call for an AbsProxyRequest through RequestBuilder2 with one of three cache
 * strategies and turns its outcome into MtopCallback calls. Network replies are decoded from the
 * raw response bytes, then unwrapResponse picks out the entry keyed by the request's MS code and
 * marks it tacSuccess or not; cached replies go through the same unwrapping. When the request has
 * a non-zero UT start code, network failures and empty successes also raise an alarm whose code is
 * the start code plus 1, 2 or 3. Both cached strategies use the MS code as the cache key.
 */
package com.taobao.android.cmykit.mtop;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.foundation.cache.CacheGuard;
import com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit.ICacheRemoteBaseListener;
import com.taobao.homeai.foundation.mtop.mtopfit.RequestBuilder2;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopResponse;

public class DataRepository {

    public static final int NET_UPDATE_CACHE = 1;//先网络访问，返回后更新缓存
    public static final int CACHE_NET_UPDATE = 2;//先缓存访问，访问网络更新缓存
    public static final int NET_ONLY = 3;//只访问网络

    /**
     * Shorthand for the NET_ONLY strategy.
     */
    public static void fetch(AbsProxyRequest requestParams, final @NonNull MtopCallback iMtopCallback) {
        fetch(requestParams, iMtopCallback, NET_ONLY);
    }

    @SuppressWarnings("unchecked")
    public static void fetch(final @NonNull AbsProxyRequest requestParams, final @NonNull MtopCallback iMtopCallback, int useCache) {
        // One listener serves every strategy: network replies arrive in onSuccess, onError or
        // onSystemError, cached ones in onCacheSuccess or onCacheFail, and the caller sees
        // localCache as true only from the cache paths.
        RequestBuilder2 builder = RequestBuilder2
                .create(requestParams, new ICacheRemoteBaseListener<JSONObject>() {
                    @Override
                    public boolean onDataValidCheck(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        return true;
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object mtopContext) {
                        if (iMtopCallback != null) {
                            boolean successDelivered = false;
                            try {
                                // Decodes with the platform default charset; a null response or
                                // body throws here and, with nothing delivered yet, goes to
                                // onError, whose own decode fails too and yields onFailure with
                                // null data.
                                String responseString=new String(response.getBytedata());
                                JSONObject rawOutDo = JSONObject.parseObject(responseString);
                                JSONObject unwrapped = unwrapResponse(rawOutDo, requestParams);
                                JSONObject data = unwrapped.getJSONObject("tacData");
                                if (unwrapped.getBooleanValue("tacSuccess")) {
                                    successDelivered = true;
                                    iMtopCallback.onSuccess(data, requestParams, false);
                                    // Runs only after a success was delivered: an alarm is raised
                                    // when the unwrapped data exists but hasData finds its data
                                    // entry missing or empty, and only for a non-zero start code.
                                    if (data!=null && !hasData(data) && requestParams != null && requestParams.getUtStartCode() != 0) {
                                        //如果数据有缺失，则去上报
                                        HashMap<String, String> exceptionArgs = new HashMap<>();
                                        exceptionArgs.put("api", requestParams.getApiName());
                                        exceptionArgs.put("version", requestParams.getApiVersion());
                                        exceptionArgs.put("params", requestParams.getParamMap().toJSONString());
                                        exceptionArgs.put("code", rawOutDo.toJSONString());
                                        exceptionArgs.put("msg", rawOutDo.toJSONString());
                                        // Empty-data alarm code is start code plus 3, e.g. 1000
                                        // gives "1003"; the raw response JSON is sent as both code
                                        // and msg.
                                        AlarmUtil.commitXflushAlarm(String.valueOf(requestParams.getUtStartCode() + 3), rawOutDo.toJSONString(), exceptionArgs);
                                        return;
                                    }
                                }
                                else {
                                    // tacSuccess false means the MS-code entry was missing, not
                                    // marked success, or unreadable, so the caller receives the
                                    // whole raw response as data.
                                    iMtopCallback.onFailure(requestParams, data, false);
                                    if (requestParams != null && requestParams.getUtStartCode() != 0) {
                                        //去上报
                                        HashMap<String, String> exceptionArgs = new HashMap<>();
                                        exceptionArgs.put("api", requestParams.getApiName());
                                        exceptionArgs.put("version", requestParams.getApiVersion());
                                        exceptionArgs.put("params", requestParams.getParamMap().toJSONString());
                                        exceptionArgs.put("code", rawOutDo.toJSONString());
                                        exceptionArgs.put("msg", rawOutDo.toJSONString());
                                        // Business-failure alarm code is start code plus 2, e.g.
                                        // 1000 gives "1002".
                                        AlarmUtil.commitXflushAlarm(String.valueOf(requestParams.getUtStartCode() + 2), rawOutDo.toJSONString(), exceptionArgs);
                                    }
                                }

                            } catch (Exception e) {
                                // An exception raised before the caller's onSuccess falls through
                                // to onError. Once onSuccess has been called, it is not reported
                                // as a failure.
                                if (!successDelivered) {
                                    onError(requestType, response, mtopContext);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(int requestType, MtopResponse response, Object mtopContext) {

                        if (iMtopCallback != null) {
                            try {
                                String responseString=new String(response.getBytedata());
                                JSONObject rawOutDo = JSONObject.parseObject(responseString);
                                JSONObject unwrapped = unwrapResponse(rawOutDo, requestParams);
                                // Error replies are unwrapped the same way, but the caller's
                                // onFailure runs whatever tacSuccess says.
                                iMtopCallback.onFailure(requestParams, unwrapped.getJSONObject("tacData") , false);
                                if (requestParams != null && requestParams.getUtStartCode() != 0) {
                                    //去上报
                                    HashMap<String, String> exceptionArgs = new HashMap<>();
                                    exceptionArgs.put("api", requestParams.getApiName());
                                    exceptionArgs.put("version", requestParams.getApiVersion());
                                    exceptionArgs.put("params", requestParams.getParamMap().toJSONString());
                                    exceptionArgs.put("code", rawOutDo.toJSONString());
                                    exceptionArgs.put("msg", rawOutDo.toJSONString());
                                    // Network-error alarm code is start code plus 1, e.g. 1000
                                    // gives "1001"; system errors reach this line too.
                                    AlarmUtil.commitXflushAlarm(String.valueOf(requestParams.getUtStartCode() + 1), rawOutDo.toJSONString(), exceptionArgs);
                                }

                            } catch (Exception e) {
                                // Any exception in this path, including one from the caller's
                                // onFailure or the alarm, ends in onFailure with null data.
                                iMtopCallback.onFailure(requestParams, null, false);
                            }
                        }
                    }

                    @Override
                    public void onSystemError(int requestType, MtopResponse response, Object mtopContext) {
                        onError(requestType, response, mtopContext);
                    }

                    @Override
                    public void onCacheSuccess( JSONObject jsonResult,String cacheResult) {
                        if (iMtopCallback != null) {
                            // Cached text is parsed and unwrapped outside any try block, so a
                            // parse or unwrap exception leaves this method with no callback; the
                            // cache path raises no alarms.
                            JSONObject unwrapped = unwrapResponse(JSONObject.parseObject(cacheResult), requestParams);
                            if (unwrapped.getBooleanValue("tacSuccess")) {
                                iMtopCallback.onSuccess(unwrapped.getJSONObject("tacData"), requestParams, true);
                            } else {
                                iMtopCallback.onFailure(requestParams, unwrapped.getJSONObject("tacData"), true);
                            }
                        }

                    }

                    @Override
                    public void onCacheFail() {
                        if (iMtopCallback != null) {
                            // Cache failure reaches the caller as onFailure with null data and
                            // localCache true.
                            iMtopCallback.onFailure(requestParams, null, true);
                        }

                    }
                });
        // Any value other than the three constants builds the listener but executes nothing, so no
        // callback runs.
        if (useCache == NET_UPDATE_CACHE) {
            builder.useNetWithCache(new CacheKeyProvider(requestParams)).execute();
            return;
        }
        if (useCache == CACHE_NET_UPDATE) {
            builder.useCacheNet(new CacheKeyProvider(requestParams)).execute();
            return;
        }
        if (useCache == NET_ONLY) {
            builder.useNetOnly().execute();
        }
    }

    /**
     * Keys the cache by the MS code of the request captured at construction, so requests with the
     * same MS code share one cache entry.
     */
    private static class CacheKeyProvider implements CacheGuard {
        private AbsProxyRequest request;

        public CacheKeyProvider(AbsProxyRequest request) {
            this.request = request;
        }

        @Override
        public String buildKey(IMTOPDataObject request) {
            String msCode = this.request.getMSCode();
            return msCode;
        }
    }

    /**
     * False for a null result, a missing data entry, an empty JSONObject or an empty JSONArray;
     * any other value type, or an exception while checking, counts as data present. E.g.
     * {"data":[]} gives false, {"data":"x"} gives true.
     */
    private static boolean hasData(JSONObject mainResult) {
        if (mainResult == null) {
            return false;
        }
        try {
            Object resultData = mainResult.get("data");
            if (resultData == null)
                return false;
            if (resultData instanceof JSONObject) {
                JSONObject localResultData = (JSONObject) resultData;
                Set<String> keys = localResultData.keySet();
                if (keys == null || keys.size() == 0)
                    return false;
            } else if (resultData instanceof JSONArray) {
                JSONArray resultArray = (JSONArray) resultData;
                if (resultArray.size() == 0)
                    return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    @Nullable
    private static JSONObject unwrapResponse(JSONObject dataResultJson, AbsProxyRequest requestParams) {
        JSONObject ret = new JSONObject();
        if (TextUtils.isEmpty(requestParams.getMSCode())) {
            ret.put("tacSuccess", true);
            ret.put("tacData", dataResultJson);
            return ret;
        }
        try {
            JSONObject data = dataResultJson.getJSONObject("data");
            if (data != null) {
                JSONObject firstResult = data.getJSONObject(requestParams.getMSCode());
                if (firstResult != null) {
                    // getString also turns a boolean true into "true", so both forms count as
                    // success; values such as "True" or 1 do not.
                    if (TextUtils.equals(firstResult.getString("success"), "true")) {
                        Object resultData = firstResult.get("data");
                        // E.g. with MS code "m1",
                        // {"data":{"m1":{"success":"true","data":{"a":1}}}} gives tacData {"a":1},
                        // while a list under the inner data gives the whole m1 entry.
                        if (resultData != null && resultData instanceof JSONObject) {
                            ret.put("tacSuccess", true);
                            ret.put("tacData", resultData);
                            return ret;
                        } else {
                            JSONObject tagdata = data.getJSONObject(requestParams.getMSCode());
                            if (tagdata != null) {
                                ret.put("tacSuccess", true);
                                ret.put("tacData", tagdata);
                                return ret;
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException and ClassCastException fall through to the failure wrapper; other
            // exceptions, such as a null input reaching getJSONObject, leave the method.
            e.printStackTrace();
            TLog.loge("homepage","dataRepository",e.getMessage());
        } catch (ClassCastException e) {
            e.printStackTrace();
            TLog.loge("homepage","dataRepository",e.getMessage());
        }
        ret.put("tacSuccess", false);
        ret.put("tacData", dataResultJson);
        return ret;
    }


    /**
     * Ad hoc request built from an API name, MS code and parameter string; the string goes to
     * paramsMap, while the inherited paramMap that alarms report stays empty unless filled
     * separately.
     */
    public static class InnerRequest extends AbsProxyRequest {

        public InnerRequest(String apiName, String msCode, String params) {
            this.API_NAME = apiName;
            this.msCodes = msCode;
            this.paramsMap = params;
        }

        public String API_NAME;
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;

        public String serviceCode;
        public String msCodes;
        public String submit;
        public String paramsMap;

        @Override
        public String getMSCode() {
            return msCodes;
        }

        @Override
        public String getApiName() {
            return API_NAME;
        }

    }
}
