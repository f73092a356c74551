// Stand-in for the detail SDK's "trade" data node (part P8's): the "trade" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class TradeNode {
    public final JSONObject data;

    public TradeNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
