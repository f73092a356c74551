// Stand-in for the detail SDK's "resource" data node (part P8's): the "resource" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class ResourceNode {
    public final JSONObject data;

    public ResourceNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
