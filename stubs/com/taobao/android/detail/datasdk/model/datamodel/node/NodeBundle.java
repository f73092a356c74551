// Stand-in for the detail SDK's data bundle (com.taobao.android.detail.datasdk.model.datamodel.node):
// the detail page's data, by node name.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class NodeBundle {
    public final JSONObject root;

    public NodeBundle(JSONObject root) {
        this.root = root == null ? new JSONObject() : root;
    }
}
