/*
 * Event with id 20034 that copies a JSON object into a string map, returned as the parameter, and
 * picks out its locatorId entry.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.utils.ValueConverter;
import com.taobao.android.trade.event.Event;

import java.util.HashMap;

public class LocatorEvent implements Event {
    public String locatorId;
    public HashMap<String, String> params;

    public LocatorEvent(JSONObject jsonParams) {
        // Null or empty JSON leaves both params and locatorId null.
        if (jsonParams == null || jsonParams.isEmpty()) {
            return;
        }
        params = JsonUtils.toMap(jsonParams, new ValueConverter<String>() {
            @Override
            public String convert(Object obj) {
                return (String) obj;
            }
        });
        // locatorId is just one entry of the same map, so it also stays inside params.
        locatorId = params.get("locatorId");
    }

    @Override
    public Object getParam() {
        return params;
    }

    @Override
    public int getEventId() {
        return 20034;
    }

    ;
}
