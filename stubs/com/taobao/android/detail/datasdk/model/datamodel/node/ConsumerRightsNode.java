// Stand-in for the detail SDK's "tradeConsumerProtection" data node (part P8's): the "tradeConsumerProtection" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class ConsumerRightsNode {
    public final JSONObject data;

    public ConsumerRightsNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
