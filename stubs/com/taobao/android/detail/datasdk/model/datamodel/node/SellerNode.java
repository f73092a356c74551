// Stand-in for the detail SDK's "seller" data node: the "seller" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class SellerNode {
    public final JSONObject data;
    public final String userId;

    public SellerNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.userId = this.data.getString("userId");
    }
}
