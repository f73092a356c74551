/*
 * Generic MTOP output wrapper that holds a typed data payload, returned by the overridden getData,
 * plus a separately set JSONObject.
 */
package com.taobao.homeai.foundation.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONObject;

public class Response<T> extends BaseOutDo {

    private T data;

    public void setData(T d) {
        data = d;
    }

    private JSONObject jsonData;

    public JSONObject getJSONData() {
        return jsonData;
    }

    public void setJSONData(JSONObject jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public T getData() {
        return data;
    }
}
