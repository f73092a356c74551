// Stand-in for the legacy buy SDK's delivery detail (com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryDetail): the
// text of one way of shipping and whether it is chosen
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class DeliveryDetail {
    private final JSONObject data;

    public DeliveryDetail(JSONObject data) {
        this.data = data;
    }

    /** No data, none. */
    public static DeliveryDetail of(JSONObject data) {
        return data == null ? null : new DeliveryDetail(data);
    }

    public String getText() {
        return data.getString("text");
    }

    public boolean isSelected() {
        return data.getBooleanValue("selected");
    }
}
