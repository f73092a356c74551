/*
 * Network task that turns a success body shaped as {"data": {"result": {...}}} into a
 * GetServiceAccountResult; error bodies always produce null.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

public class ServiceAccountInfoRequest extends AsyncNetworkTask<GetServiceAccountResult, GetServiceAccountResult> {


    @Override
    protected GetServiceAccountResult parseErrorResponse(byte[] resultBytes) {
        return parseRawResult(resultBytes);
    }

    @Override
    protected GetServiceAccountResult parseResponse(byte[] resultBytes) {
        return parseAccountInfo(resultBytes);
    }

    public ServiceAccountInfoRequest(GetServiceAccountInfoParam params, NetworkCallback<GetServiceAccountResult, GetServiceAccountResult> callback) {
        super(params, callback);
    }

    /**
     * Empty input and a missing or empty data or result object all return null. Any exception from
     * parsing or mapping is logged under the tag GetServiceAccountInfoCl and also ends in null, so
     * callers only ever see a result or null.
     */
    protected GetServiceAccountResult parseAccountInfo(byte[] resultBytes) {
        try {
            if (resultBytes == null || resultBytes.length == 0) {
                return null;
            }
            JSONObject object = JSON.parseObject(new String(resultBytes)).getJSONObject("data");
            if (object == null || object.isEmpty()) {
                return null;
            }
            JSONObject result = object.getJSONObject("result");
            if (result == null || result.isEmpty()) {
                return null;
            }
            return result.toJavaObject(GetServiceAccountResult.class);
        } catch (Exception e) {
            RVLogger.e("GetServiceAccountInfoCl", e);
        }
        return null;
    }

    protected GetServiceAccountResult parseRawResult(byte[] resultBytes) {
        return null;
    }
}
