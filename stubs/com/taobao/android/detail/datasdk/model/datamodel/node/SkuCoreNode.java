// Stand-in for the detail SDK's "skuCore" data node (part P8's): the "skuCore" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class SkuCoreNode {
    public final JSONObject data;

    public SkuCoreNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
