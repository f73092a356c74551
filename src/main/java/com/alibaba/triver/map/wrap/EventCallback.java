/*
 * Receives each map event from MapController as one JSON object.
 */
package com.alibaba.triver.map.wrap;

import com.alibaba.fastjson.JSONObject;

public abstract class EventCallback {
    public abstract void onEvent(JSONObject value);
}
