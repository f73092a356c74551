// Stand-in for the legacy buy SDK's order component (com.taobao.wireless.trade.mbuy.sdk): the unit of an
// order page's data that the purchase protocol's events, adapter and row views carry: its type, tag, status and
// the fields of its data, which the rows read.
package com.taobao.wireless.trade.mbuy.sdk.co;

import com.alibaba.fastjson.JSONObject;

public class Component {
    protected ComponentType type;
    protected String tag;
    protected ComponentStatus status = ComponentStatus.NORMAL;
    protected JSONObject data = new JSONObject();

    public ComponentType getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public ComponentStatus getStatus() {
        return status;
    }

    public JSONObject getData() {
        return data;
    }
}
