/*
 * Event with id 20020, built from a JSON object, that holds a URL plus item, seller and shop ids.
 */
package com.taobao.android.detail.sdk.event.basic;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.trade.event.Event;

import java.util.Map;

public class ItemUrlEvent implements Event {
    /**
     * All four fields start empty and stay empty when params is null; missing keys also become
     * empty through nullToEmpty.
     */
    public String url = "";
    public String itemId = "";
    public String sellerId = "";
    public String shopId = "";

    public ItemUrlEvent(JSONObject params) {
        if (params != null) {
            this.url = JsonUtils.nullToEmpty(params.getString("url"));
            this.itemId = JsonUtils.nullToEmpty(params.getString("itemId"));
            this.sellerId = JsonUtils.nullToEmpty(params.getString("sellerId"));
            this.shopId = JsonUtils.nullToEmpty(params.getString("shopId"));
            //urlParams
            JSONObject urlParams = params.getJSONObject("url_params");
            if (urlParams != null) {
                Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
                    uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
                }
                url = uriBuilder.toString();
            }
        }

    }

    @Override
    public int getEventId() {
        return 20020;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
