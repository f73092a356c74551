// Stand-in for the legacy buy SDK's service item (com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceItem): one
// promotion or service of a shop, its title and text
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class ServiceItem {
    private final JSONObject data;

    public ServiceItem(JSONObject data) {
        this.data = data;
    }

    /** No data, none. */
    public static ServiceItem of(JSONObject data) {
        return data == null ? null : new ServiceItem(data);
    }

    public String getTitle() {
        return data.getString("title");
    }

    public String getDesc() {
        return data.getString("desc");
    }
}
