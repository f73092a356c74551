// Stand-in for the legacy buy SDK's delivery address (com.taobao.wireless.trade.mbuy.sdk.co.biz.d): receiver, phone,
// tag, address parts and a picture
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.alibaba.fastjson.JSONObject;

public class d {
    private final JSONObject data;

    public d(JSONObject data) {
        this.data = data;
    }

    /** No data, none. */
    public static d of(JSONObject data) {
        return data == null ? null : new d(data);
    }

    public String b() {
        return data.getString("province");
    }

    public String c() {
        return data.getString("city");
    }

    public String d() {
        return data.getString("area");
    }

    public String e() {
        return data.getString("town");
    }

    public String f() {
        return data.getString("addressDetail");
    }

    public String g() {
        return data.getString("post");
    }

    public String h() {
        return data.getString("fullName");
    }

    public String i() {
        return data.getString("mobile");
    }

    public String j() {
        return data.getString("tag");
    }

    public String l() {
        return data.getString("pic");
    }

    public int m() {
        return data.getIntValue("picHeight");
    }
}
