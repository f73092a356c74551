/*
 * Event with id 20021 that converts a JSON object into a string map and passes that map as its
 * parameter.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.utils.ValueConverter;
import com.taobao.android.trade.event.Event;

import java.util.HashMap;

/**
 * 参数 map 类型的事件.
 */
public class ParamsMapEvent implements Event {
    public HashMap<String, String> params;

    public ParamsMapEvent(JSONObject jsonParams) {
        // Null or empty JSON leaves params null rather than an empty map, so receivers get a null
        // parameter.
        if (jsonParams == null || jsonParams.isEmpty()) {
            return;
        }
        params = JsonUtils.toMap(jsonParams, new ValueConverter<String>() {
            @Override
            public String convert(Object obj) {
                // Values are cast to String, not converted.
                return (String) obj;
            }
        });
    }

    @Override
    public Object getParam() {
        return params;
    }

    @Override
    public int getEventId() {
        return 20021;
    }
}
