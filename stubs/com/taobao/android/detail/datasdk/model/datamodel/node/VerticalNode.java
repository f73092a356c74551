// Stand-in for the detail SDK's "vertical" data node (part P8's): the "vertical" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class VerticalNode {
    public final JSONObject data;

    public VerticalNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
