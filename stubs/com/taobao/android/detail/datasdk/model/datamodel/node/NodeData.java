// Stand-in for the detail SDK's node data of a page (part P8's): the page's data bundle.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class NodeData {
    public NodeBundle nodeBundle;

    public NodeData(NodeBundle nodeBundle) {
        this.nodeBundle = nodeBundle;
    }

    /** The item id of the page's data (item.itemId). */
    public String getItemId() {
        return nodeBundle == null ? null : nodeBundle.h();
    }

    /** The seller id of the page's data (seller.userId). */
    public String getSellerId() {
        JSONObject seller = nodeBundle == null ? null : nodeBundle.root.getJSONObject("seller");
        return seller == null ? null : seller.getString("userId");
    }
}
