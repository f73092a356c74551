/*
 * BaseEvent subclass with id 20042 whose parameter is the url string from a JSON object. It stays
 * null when the JSON or the key is absent.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;

import app.support.BaseEvent;

public class RedirectUrlEvent extends BaseEvent {

    public String url;

    public RedirectUrlEvent(JSONObject params) {
        if (params != null) {
            url = params.getString("url");
        }
    }

    @Override
    public Object getParam() {
        return url;
    }

    @Override
    public int getEventId() {
        return 20042;
    }
}
