// Stand-in for the detail SDK's "skuBase" data node (part P8's): the "skuBase" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class SkuBaseNode {
    public final JSONObject data;

    public SkuBaseNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
