// Stand-in for the detail SDK's "consumerProtection" data node (part P8's): the "consumerProtection" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class RightsNode {
    public final JSONObject data;

    public RightsNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
