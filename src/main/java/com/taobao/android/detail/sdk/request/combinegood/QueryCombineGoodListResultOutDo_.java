/*
 * Holds the combo-purchase answer for mtopsdk: setData turns the raw JSON into a
 * QueryCombineGoodListResult with fastjson, and getData returns that result.
 */
package com.taobao.android.detail.sdk.request.combinegood;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryCombineGoodListResultOutDo_ extends BaseOutDo {
    private QueryCombineGoodListResult data;

    @Override
    public QueryCombineGoodListResult getData() {
        return data;
    }

    /**
     * Reads the answer's data, keeping it as sent beside the parsed result.
     */
    public void setData(JSONObject data) {
        // A null answer clears any earlier result, since calling toJavaObject on null would throw.
        if (data == null) {
            this.data = null;
            return;
        }
        this.data = data.toJavaObject(QueryCombineGoodListResult.class);
        // Wrapping under "data" rebuilds the answer's outer {"data": ...} shape.
        this.data.mOriginalMtopData = new JSONObject();
        this.data.mOriginalMtopData.put("data", data);
    }
}
