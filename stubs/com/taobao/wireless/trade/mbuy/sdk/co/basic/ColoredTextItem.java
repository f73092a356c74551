// Stand-in for the legacy buy SDK's coloured text item (com.taobao.wireless.trade.mbuy.sdk.co.basic.ColoredTextItem):
// one text of a table row and its style.
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;

public class ColoredTextItem {
    private final JSONObject data;

    public ColoredTextItem(JSONObject data) {
        this.data = data;
    }

    public String getText() {
        return data.getString("text");
    }

    public TextStyle getStyle() {
        JSONObject style = data.getJSONObject("style");
        return style == null ? null : new TextStyle(style);
    }
}
