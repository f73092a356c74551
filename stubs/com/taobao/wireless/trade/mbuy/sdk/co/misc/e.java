// Stand-in for the legacy buy SDK's detail row (com.taobao.wireless.trade.mbuy.sdk.co.misc.e): a name, its value and
// the colour they show in
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

import com.alibaba.fastjson.JSONObject;

public class e {
    private final JSONObject data;

    public e(JSONObject data) {
        this.data = data;
    }

    /** No data, none. */
    public static e of(JSONObject data) {
        return data == null ? null : new e(data);
    }

    public String a() {
        return data.getString("name");
    }

    public String b() {
        return data.getString("value");
    }

    public String c() {
        return data.getString("color");
    }
}
