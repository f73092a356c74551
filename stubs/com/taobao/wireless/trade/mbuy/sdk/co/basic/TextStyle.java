// Stand-in for the legacy buy SDK's text style (com.taobao.wireless.trade.mbuy.sdk.co.basic.TextStyle): the colour
// of a table text.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class TextStyle {
    private final JSONObject data;

    public TextStyle(JSONObject data) {
        this.data = data;
    }

    public String getColor() {
        return data.getString("color");
    }
}
