/*
 * Event with id 20040 whose parameter is the url string from a JSON object. It is null when the
 * JSON or the key is missing.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.event.Event;

public class UrlEvent implements Event {

    public String url;

    public UrlEvent(JSONObject params) {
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
        return 20040;
    }
}
