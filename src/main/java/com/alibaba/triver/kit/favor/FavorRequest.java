/*
 * Base for the favourite requests: a success body shaped as {"data": {"result": bool}} becomes
 * that boolean, while error bodies always yield null. Subclasses only set the api name, and
 * sometimes the login flag, on their params.
 */
package com.alibaba.triver.kit.favor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.model.RequestParams;

import app.support.AsyncNetworkTask;
import app.support.NetworkCallback;

/**
 * 收藏接口的父类
 */
public abstract class FavorRequest extends AsyncNetworkTask<Boolean, Boolean> {

    @Override
    protected Boolean parseErrorResponse(byte[] resultBytes) {
        return parseRawResult(resultBytes);
    }

    @Override
    protected Boolean parseResponse(byte[] resultBytes) {
        return parseResult(resultBytes);
    }

    public FavorRequest(RequestParams params, NetworkCallback callback) {
        super(params, callback);
    }

    /**
     * Null or empty bytes and a missing or empty data object give null rather than false, while a
     * non-empty data without a result key gives false.
     */
    protected Boolean parseResult(byte[] resultBytes) {
        if (resultBytes == null || resultBytes.length == 0) {
            return null;
        }
        JSONObject object = JSON.parseObject(new String(resultBytes)).getJSONObject("data");
        if (object == null || object.isEmpty()) {
            return null;
        }
        return object.getBooleanValue("result");
    }

    protected Boolean parseRawResult(byte[] resultBytes) {
        return null;
    }
}
