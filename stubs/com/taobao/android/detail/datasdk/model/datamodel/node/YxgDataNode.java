// Stand-in for the detail SDK's "yxgData" data node: the "yxgData" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class YxgDataNode {
    public final JSONObject data;

    public YxgDataNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
