/*
 * Generic MTOP output object holding a typed data payload alongside a JSON form; getData overrides
 * BaseOutDo to return the value given to setData.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONObject;

/**
 * 对接Mtop的一个Outdo
 */
public class Response<T> extends BaseOutDo {

    private T data;
    /**
     * JSON格式的数据
     */
    private JSONObject jsonData;


    public void setData(T data) {
        this.data = data;
    }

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
