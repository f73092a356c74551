// Stand-in for the legacy buy SDK's text style (com.taobao.wireless.trade.mbuy.sdk.co.basic.y): the colour,
// background, strike-through, bold and italic of a row's text, read from the style's data.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class y {
    private final JSONObject data;

    private y(JSONObject data) {
        this.data = data;
    }

    /** No style data, no style. */
    public static y of(JSONObject data) {
        return data == null ? null : new y(data);
    }

    public String a() {
        return data.getString("color");
    }

    public boolean b() {
        return data.getBooleanValue("bold");
    }

    public boolean c() {
        return data.getBooleanValue("italic");
    }

    public boolean d() {
        return data.getBooleanValue("strikeThrough");
    }

    public String e() {
        return data.getString("backgroundColor");
    }
}
