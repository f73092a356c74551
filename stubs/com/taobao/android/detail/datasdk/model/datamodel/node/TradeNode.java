// Stand-in for the detail SDK's "trade" data node (part P8's): the "trade" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class TradeNode {
    public final JSONObject data;
    /** Whether the sale has not started yet, and when it starts (ms). */
    public final boolean isWaitForStart;
    public final long startTime;

    public TradeNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.isWaitForStart = this.data.getBooleanValue("isWaitForStart");
        this.startTime = this.data.getLongValue("startTime");
    }
}
