/*
 * Event with id 20047 holding a url and a params object read from JSON; getParam returns null.
 */
package com.taobao.android.detail.sdk.event.basic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.event.Event;

public class UrlParamsEvent implements Event {
    public String url;
    public JSONObject params;

    public UrlParamsEvent(JSONObject params) {
        // params must be non-null. A missing or empty url becomes an empty string, and a missing
        // params key becomes an empty JSONObject, so neither field ends up null.
        if (!TextUtils.isEmpty(params.getString("url"))) {
            this.url = params.getString("url");
        } else {
            this.url = "";
        }
        if (!TextUtils.isEmpty(params.getString("params"))) {
            this.params = params.getJSONObject("params");
        } else {
            this.params = new JSONObject();
        }

    }

    @Override
    public int getEventId() {
        return 20047;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
