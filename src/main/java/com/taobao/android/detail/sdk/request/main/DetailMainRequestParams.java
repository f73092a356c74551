/*
 * Builds the flat string map of query parameters for the detail main request: a fixed detail_v
 * value, the item id when set, and the extra parameters packed into one JSON string.
 */
package com.taobao.android.detail.sdk.request.main;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.request.ParamMapSource;

import java.util.HashMap;
import java.util.Map;

import app.support.EmptyUtils;

public class DetailMainRequestParams implements ParamMapSource {
    private String itemNumId;
    public Map<String,String> exParams;

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> result = new HashMap<String, String>();
        result.put("detail_v", "3.1.8");
        if (itemNumId != null) {
            result.put("itemNumId", itemNumId);
        }

        // Null or empty exParams are left out rather than sent as an empty JSON object.
        if(!EmptyUtils.isEmpty(exParams)) {
            result.put("exParams", JSONObject.toJSONString(exParams));
        }
        return result;
    }
}
