// Stand-in for the legacy buy SDK's product option under its short name (com.taobao.wireless.trade.mbuy.sdk.co.basic):
// its "optionId", "title", "icon", "desc" (price), "chinesePrice" and whether that price is struck through.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class d {
    private final JSONObject data;

    public d(JSONObject data) {
        this.data = data;
    }

    public String getId() {
        return data.getString("optionId");
    }

    public String a() {
        return data.getString("title");
    }

    public String b() {
        return data.getString("chinesePrice");
    }

    public boolean c() {
        return data.getBooleanValue("needThroughLine");
    }

    public String d() {
        return data.getString("desc");
    }

    public String e() {
        return data.getString("icon");
    }

    public JSONObject getData() {
        return data;
    }
}
