package com.taobao.android.detail.sdk.request.o2o;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer to the item's store query: the nearby store's data (name, address, distance or per-person price
 * texts, the enter button and the links), as the store row and the store card show it.
 */
public class QueryO2OData {
    public JSONObject model;

    public QueryO2OData(JSONObject model) {
        this.model = model;
    }
}
