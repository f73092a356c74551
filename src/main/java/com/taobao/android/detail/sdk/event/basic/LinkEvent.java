/*
 * Event with id 20001 whose parameter is a URL. The URL is taken either directly or from a JSON
 * object's url key, with its urlParams merged in as query parameters.
 */
package com.taobao.android.detail.sdk.event.basic;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.trade.event.Event;

import java.util.Map;

public class LinkEvent implements Event {

    public String url;

    public LinkEvent(JSONObject params) {
        // A null params leaves url null; a params object without a url key yields an empty string
        // as the base.
        if (params != null) {
            url = JsonUtils.nullToEmpty(params.getString("url"));

            JSONObject urlParams = params.getJSONObject("urlParams");

            if (urlParams != null) {
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();

                    // Entries with a null value are skipped rather than appended, so
                    // {"a":null,"b":2} adds only b=2.
                    if (value == null) {
                        continue;
                    }

                    uriBuilder.appendQueryParameter(key, value.toString());
                }

                url = uriBuilder.toString();
            }
        }
    }

    public LinkEvent(String url) {
        this.url = url;
    }

    @Override
    public Object getParam() {
        return url;
    }

    @Override
    public int getEventId() {
        return 20001;
    }

    private static final String TAG = "w";
}
