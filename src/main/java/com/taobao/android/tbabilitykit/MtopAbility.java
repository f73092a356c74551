/*
 * Turns an ability call into an asynchronous MTOP request. onExecute checks api and version,
 * optionally shows a loading indicator, fills the MtopRequest through fillRequest, configures the
 * MtopBusiness through applyOptions, and starts the request. The caller learns the outcome only
 * through the AbilityCallback, as a "success" or "failure" event carrying response JSON; the
 * synchronous return is an empty FinishResult. Failure payloads come from buildResponseJson, which
 * builds a stand-alone api/v/data/ret object when the response has no body.
 */
package com.taobao.android.tbabilitykit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AbilityCallback;
import com.taobao.android.abilitykit.AbilityEngine;
import com.taobao.android.abilitykit.AbilityRuntimeContext;
import com.taobao.android.abilitykit.ActivityComponent;
import com.taobao.android.abilitykit.BaseAbility;
import com.taobao.android.abilitykit.ErrorResult;
import com.taobao.android.abilitykit.ExecuteError;
import com.taobao.android.abilitykit.ExecuteResult;
import com.taobao.android.abilitykit.FinishResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopAbility extends BaseAbility {
    /**
     * These are parameter keys read from the ActivityComponent. api and v are required, and all
     * the others are optional.
     */
    public static final String MTOP_API = "api";
    public static final String MTOP_BIZ_PARAMS = "bizParams";
    public static final String MTOP_BIZ_ID = "bizID";
    public static final String MTOP_UNIT_STRATEGY = "unitStrategy";
    public static final String MTOP_VERSION = "v";
    public static final String MTOP_USE_POST = "usePost";
    public static final String MTOP_LOADING_CONFIG = "loadingConfig";
    public static final String MTOP_WUA = "isNeedWua";
    public static final String MTOP_TTID = "ttid";
    public static final String MTOP_TIME_OUT = "timeout";
    public static final String MTOP_HEADER_PARAMS = "extHeaders";
    public static final String MTOP_PAGE_URL = "pageUrl";
    public static final String MTOP_NEED_ECODE = "needEcode";
    public static final String MTOP_MESSAGE = "message";
    /**
     * data and ret, together with api and v, form the body that buildResponseJson builds when the
     * response has none.
     */
    public static final String MTOP_KEY_DATA = "data";
    public static final String MTOP_KEY_RET = "ret";

    /**
     * These are the event names passed to AbilityCallback.callback for the request outcome.
     */
    public static final String CALLBACK_SUCCESS = "success";
    public static final String CALLBACK_FAILURE = "failure";

    /**
     * Boolean options turn on only on an exact, case-sensitive match, so "True" or "1" leaves them
     * off.
     */
    public static final String VALUE_TRUE = "true";

    @Override
    protected ExecuteResult onExecute(final ActivityComponent params, final AbilityRuntimeContext abilityRuntimeContext, final AbilityCallback callback) {

        // With null params no request is sent, the callback is never invoked, and an empty
        // FinishResult is returned.
        if(params != null) {
            final mtopsdk.mtop.domain.MtopRequest request = new mtopsdk.mtop.domain.MtopRequest();
            String mtopApi = params.getString(MTOP_API);
            String mtopV = params.getString(MTOP_VERSION);
            // A missing api or version returns error 11001 before any loading indicator is shown
            // or any request is built.
            if (TextUtils.isEmpty(mtopApi) || TextUtils.isEmpty(mtopV)) {
                ExecuteError error = new ExecuteError(11001, "Mtop ability miss api or version");
                return new ErrorResult(error, false);
            }

            JSONObject loadingJSONObject = params.getJSONObject(MTOP_LOADING_CONFIG);
            // The loading indicator is shown before the request starts. Each listener method hides
            // it again, but only if the engine is still available when the response arrives.
            if (loadingJSONObject != null) {
                String message = loadingJSONObject.getString(MTOP_MESSAGE);
                abilityRuntimeContext.getAbilityEngine().getLoadingHandler()
                        .showLoading(message, abilityRuntimeContext.getContext());
            }
            fillRequest(mtopApi, mtopV, request, params);

            MtopBusiness mtopBusiness = MtopBusiness.build(request);
            applyOptions(mtopBusiness, params);
            // Every listener method first fetches the engine again. If it is null, the method
            // returns without hiding the loading indicator or calling back.
            mtopBusiness.registerListener(new IRemoteBaseListener() {
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    AbilityEngine rt = abilityRuntimeContext.getAbilityEngine();
                    if (null == rt) {
                        return;
                    }
                    rt.getLoadingHandler().hideLoading();
                    if (callback != null) {
                        // System errors and business errors both reach the caller as "failure",
                        // with the payload shape produced by buildResponseJson.
                        JSONObject jsonObject = buildResponseJson(mtopResponse, request);
                        callback.callback(CALLBACK_FAILURE, new FinishResult(jsonObject));
                    }
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    AbilityEngine rt = abilityRuntimeContext.getAbilityEngine();
                    if (null == rt) {
                        return;
                    }
                    rt.getLoadingHandler().hideLoading();
                    if (callback != null && mtopResponse != null) {
                        // The body bytes are decoded with the platform default charset and parsed
                        // as one JSON object, so the success payload is the raw MTOP response
                        // body.
                        JSONObject jsonObject = JSON.parseObject(new String(mtopResponse.getBytedata()));
                        callback.callback(CALLBACK_SUCCESS, new FinishResult(jsonObject));
                    }
                }

                @Override
                public void onError(int i, final MtopResponse mtopResponse, Object o) {
                    AbilityEngine rt = abilityRuntimeContext.getAbilityEngine();
                    if (null == rt) {
                        return;
                    }
                    rt.getLoadingHandler().hideLoading();
                    if (callback != null) {
                        JSONObject jsonObject = buildResponseJson(mtopResponse, request);
                        callback.callback(CALLBACK_FAILURE, new FinishResult(jsonObject));
                    }
                }
            });
            // The request runs asynchronously, so onExecute returns before any listener method
            // runs.
            mtopBusiness.startRequest();
        }

        return new FinishResult();
    }

    /**
     * Maps the optional string params onto the MtopBusiness. The request method is GET unless
     * usePost is exactly "true".
     */
    private void applyOptions(MtopBusiness mtopBusiness, ActivityComponent params) {
        boolean needWUA = VALUE_TRUE.equals(params.getString(MTOP_WUA));
        boolean usePost = VALUE_TRUE.equals(params.getString(MTOP_USE_POST));
        mtopBusiness.reqMethod(usePost ? MethodEnum.POST : MethodEnum.GET);
        if (needWUA) {
            mtopBusiness.useWua();
        }
        String bizId = params.getString(MTOP_BIZ_ID);
        if (!TextUtils.isEmpty(bizId)) {
            try {
                // A non-numeric bizID such as "abc" throws here, the exception is swallowed, and
                // no biz id is set.
                mtopBusiness.setBizId(Integer.parseInt(bizId));
            } catch (Exception e) {
            }
        }

        String unitStrategy = params.getString(MTOP_UNIT_STRATEGY);
        if (!TextUtils.isEmpty(unitStrategy)) {
            mtopBusiness.setUnitStrategy(unitStrategy);
        }

        String ttid = params.getString(MTOP_TTID);
        if (!TextUtils.isEmpty(ttid)) {
            mtopBusiness.ttid(ttid);
        }

        String timeout = params.getString(MTOP_TIME_OUT);
        if (!TextUtils.isEmpty(timeout)) {
            try {
                // The value is in milliseconds. Input such as "3s" fails to parse and is ignored,
                // so no connection timeout is set from it.
                mtopBusiness.setConnectionTimeoutMilliSecond(Integer.parseInt(timeout));
            } catch (NumberFormatException e) {
            }
        }

        String header = params.getString(MTOP_PAGE_URL);
        if (!TextUtils.isEmpty(header)) {
            mtopBusiness.setPageUrl(header);
        }

        // The cast requires extHeaders to be a JSONObject; any other non-null type throws
        // ClassCastException out of applyOptions.
        JSONObject headerCfg = (JSONObject) params.get(MTOP_HEADER_PARAMS);
        if (headerCfg != null) {
            HashMap<String, String> headerMap = toHeaderMap(headerCfg);
            if (headerMap != null) {
                mtopBusiness.headers(headerMap);
            }
        }
    }

    /**
     * When the response has a body, the payload is the parsed body. Otherwise a body of the form
     * {api, v, data:{}, ret:["CODE::msg"]} is built, so failure listeners always receive the same
     * shape.
     */
    private JSONObject buildResponseJson(MtopResponse mtopResponse, MtopRequest request) {
        JSONObject json = null;
        if (mtopResponse != null && mtopResponse.getBytedata() != null) {
            json = JSON.parseObject(new String(mtopResponse.getBytedata()));
        } else {
            json = new JSONObject();
            // A null request falls back to empty strings for api and v, so the keys are always
            // present.
            json.put(MTOP_API, request != null ? request.getApiName() : "");
            json.put(MTOP_VERSION, request != null ? request.getVersion() : "");
            json.put(MTOP_KEY_DATA, new JSONObject());

            JSONArray jsonArray = new JSONArray();
            json.put(MTOP_KEY_RET, jsonArray);
            String code;
            String msg;
            if (mtopResponse != null && mtopResponse.getRetCode() != null) {
                code = mtopResponse.getRetCode();
                msg = mtopResponse.getRetMsg();
            } else {
                code = "FAIL_SYS_REQUEST_EXPIRED";
                msg = "请求失效";
            }
            // Produces one entry in the form "code::msg", for example "FAIL_SYS_REQUEST_EXPIRED::"
            // followed by the fallback message.
            jsonArray.add(String.format("%s::%s", code, msg));
        }
        return json;
    }

    private void fillRequest(String apiStr, String apiVersion, MtopRequest request, final ActivityComponent params) {
        request.setApiName(apiStr);
        request.setVersion(apiVersion);

        // The cast requires bizParams to be a JSONObject. It is serialized to a JSON string and
        // becomes the request data.
        JSONObject jsonData = (JSONObject) params.get(MTOP_BIZ_PARAMS);
        if (jsonData != null) {
            request.setData(jsonData.toJSONString());
        }
        String needEcode = params.getString(MTOP_NEED_ECODE);
        // needEcode is switched on only for "true"; any other value leaves the request's default
        // untouched.
        if (VALUE_TRUE.equals(needEcode)) {
            request.setNeedEcode(true);
        }
    }

    /**
     * Null values are skipped and the others are converted with toString, so {"x":1,"y":null}
     * becomes {x=1}. A null input returns null, which the caller checks.
     */
    private HashMap<String, String> toHeaderMap(JSONObject jsonObject) {
        if (null != jsonObject) {
            HashMap<String, String> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    map.put(entry.getKey(), entry.getValue().toString());
                }
            }
            return map;
        }
        return null;
    }

    public static final long MTOP_KEY = 0x86c30ac04L;

}
