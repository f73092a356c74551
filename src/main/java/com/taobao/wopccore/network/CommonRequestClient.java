/*
 * Generic asynchronous client for any API name and version, created through Builder with a string
 * map that becomes the JSON request data. The fluent setters change the underlying MtopBusiness
 * after construction, so they must run before the request is sent. Responses are parsed with
 * fastjson and, unless flat is set, reduced to their data object.
 */
package com.taobao.wopccore.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.JsonTypeEnum;

public class CommonRequestClient extends AsyncMtopRequestClient<CommonRequestClient.MapParams, JSONObject> {

    /**
     * These fields are static, so every builder and client shares one name and version; the base
     * constructor reads them, so the values in place when build runs are the ones copied into the
     * request.
     */
    private static String mApiName;
    private static String mApiVersion;
    private boolean flat;

    private CommonRequestClient(MapParams paramMap, RequestListener<JSONObject> listener) {
        super(paramMap, listener);
    }

    @Override
    protected String getApiName() {
        return mApiName;
    }

    @Override
    protected String getApiVersion() {
        return mApiVersion;
    }

    @Override
    protected JSONObject configMtopResponse(String dataStr) {
        JSONObject jsonResponse = JSON.parseObject(dataStr);
        // With flat false, a missing or empty data object yields null even though the result still
        // counts as a success.
        if (flat) return jsonResponse;
        else {
            JSONObject dataObject = jsonResponse.getJSONObject("data");
            if (dataObject == null || dataObject.isEmpty()) return null;
            return dataObject;
        }
    }

    @Override
    protected void configRemoteBusiness(MtopBusiness business) {
        super.configRemoteBusiness(business);
        business.useWua();
    }

    public CommonRequestClient setNeedAuth(JSONObject openApiInfo) {
        // Null or empty auth info leaves the business unchanged; otherwise the openAppKey and
        // authParams entries are passed on, and either one may be null if its key is absent.
        if (openApiInfo != null && !openApiInfo.isEmpty()) {
            String openAppKey = openApiInfo.getString("openAppKey");
            String authParams = openApiInfo.getString("authParams");
            mRemoteBusiness.setNeedAuth(openAppKey, authParams, true);
        }

        return this;
    }

    public CommonRequestClient setOpenParam(String data) {
        mRemoteBusiness.addOpenApiParams(data, "");
        return this;
    }

    public CommonRequestClient setJsonType(JsonTypeEnum typeEnum) {
        mRemoteBusiness.setJsonType(typeEnum);
        return this;
    }

    public CommonRequestClient setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public CommonRequestClient addHeader(Map<String, String> header) {
        mRemoteBusiness.headers(header);
        return this;
    }

    /**
     * Despite the field name, this map holds the request parameters that configMtopRequest
     * serializes as request data; real HTTP headers go through addHeader.
     */
    public static class MapParams extends RequestParams2 {
        private HashMap<String, String> headers;

        public MapParams(HashMap<String, String> headers) {
            this.headers = headers;
        }

        @Override
        public HashMap<String, String> getParamMap() {
            return headers;
        }
    }

    public static class Builder {

        private HashMap<String, String> headers;
        private RequestListener<JSONObject> listener;
        private boolean needEcode = false;

        public Builder() {

        }

        public CommonRequestClient build() {
            // Returns null instead of throwing when the map is missing or the shared API name or
            // version is empty.
            if (headers == null || TextUtils.isEmpty(mApiName) || TextUtils.isEmpty(mApiVersion)) {
                return null;
            }
            MapParams params = new MapParams(headers);
            params.needEcode = needEcode;
            // The single needEcode flag sets both needEcode and needSession.
            params.needSession = needEcode;
            return new CommonRequestClient(params, listener);
        }

        public Builder setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder setListener(RequestListener<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setApiName(String apiName) {
            mApiName = apiName;
            return this;
        }

        public Builder setApiVersion(String apiVersion) {
            mApiVersion = apiVersion;
            return this;
        }

        public Builder setNeedEcode(boolean needEcode) {
            this.needEcode = needEcode;
            return this;
        }
    }
}
