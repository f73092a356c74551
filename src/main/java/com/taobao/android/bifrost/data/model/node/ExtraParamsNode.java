/*
 * Copies every top-level entry of the extra-params object into a plain map, with values passed
 * through an identity converter. A null or empty object leaves params as the empty map it starts
 * with.
 */
package com.taobao.android.bifrost.data.model.node;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import app.support.Converter;
import app.support.JsonCollectionUtils;

public class ExtraParamsNode extends BaseNode {
    public HashMap<String, Object> params = new HashMap<>();

    public ExtraParamsNode(JSONObject rootJson) {
        super(rootJson);
        if (rootJson != null && rootJson.keySet().size() != 0) {
            params = JsonCollectionUtils.mapObject(rootJson, new Converter<Object>() {
                @Override
                public Object convert(Object object) {
                    return object;
                }
            });
        }
    }
}
