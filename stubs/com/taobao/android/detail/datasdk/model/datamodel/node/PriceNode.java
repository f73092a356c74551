// Stand-in for the detail SDK's "price" data node (part P8's): the "price" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class PriceNode {
    public final JSONObject data;

    public PriceNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
