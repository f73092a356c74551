// Stand-in for the detail SDK's "delivery" data node: the "delivery" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class ShippingNode {
    public final JSONObject data;
    /** The delivery area's id. */
    public final String areaId;

    public ShippingNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.areaId = this.data.getString("areaId");
    }
}
