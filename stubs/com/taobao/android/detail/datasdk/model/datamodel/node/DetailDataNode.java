// Stand-in for the detail SDK's Ultron data node (com.taobao.android.detail.datasdk.model.datamodel.node):
// the detail data of an Ultron page, a bundle of nodes.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class DetailDataNode extends NodeBundle {
    public DetailDataNode(JSONObject root) {
        super(root);
    }
}
