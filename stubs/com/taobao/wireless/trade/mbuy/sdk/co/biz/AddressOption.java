// Stand-in for the legacy buy SDK's delivery address (com.taobao.wireless.trade.mbuy.sdk.co.biz): its id and whether
// a collection point may receive for the buyer.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class AddressOption {
    private final JSONObject data;

    public AddressOption(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public String getId() {
        return data.getString("deliveryAddressId");
    }

    public boolean isEnableAgency() {
        return data.getBooleanValue("enableAgency");
    }
}
