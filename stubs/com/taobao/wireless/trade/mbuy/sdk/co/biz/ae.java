// Stand-in for the legacy buy SDK's service address (com.taobao.wireless.trade.mbuy.sdk.co.biz.ae): where a service
// is done, its contact and address
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class ae {
    private final JSONObject data;

    public ae(JSONObject data) {
        this.data = data;
    }

    /** No data, none. */
    public static ae of(JSONObject data) {
        return data == null ? null : new ae(data);
    }

    public String f() {
        return data.getString("area");
    }

    public String g() {
        return data.getString("detail");
    }

    public String j() {
        return data.getString("name");
    }
}
