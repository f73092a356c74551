/*
 * BaseEvent subclass with id 29913 that reads the open_purchase_limit array of a JSON object into
 * a list of strings.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.detail.sdk.utils.ValueConverter;

import java.util.ArrayList;

import app.support.BaseEvent;

public class PurchaseLimitEvent extends BaseEvent {

    public ArrayList<String> purchaseLimits = null;

    /**
     * getParam returns null, so receivers read purchaseLimits directly.
     */
    @Override
    public Object getParam() {
        return null;
    }

    public PurchaseLimitEvent(JSONObject object) {
        // Null JSON or a missing open_purchase_limit key leaves purchaseLimits null; each array
        // element is cast to String.
        if (object == null) {
            return;
        }
        if (object.containsKey("open_purchase_limit")) {
            purchaseLimits = JsonUtils.toList(object.getJSONArray("open_purchase_limit"), new ValueConverter<String>() {
                @Override
                public String convert(Object obj) {
                    return (String)obj;
                }
            });
        }
    }

    @Override
    public int getEventId() {
        return 29913;
    }
}
