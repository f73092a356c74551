// Stand-in for the detail SDK's "tradeConsumerProtection" data node: the "tradeConsumerProtection" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ConsumerRightsNode {
    public final JSONObject data;
    public ArrayList<RightsNode.RightItem> rights;
    public String url;
    public String type;
    public String passValue;
    /** The node's whole object. */
    public final JSONObject root;

    public ConsumerRightsNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        // No "rights" array leaves rights null, so the caller falls back to the plain rights node.
        if (this.data.getJSONArray("rights") != null) {
            this.rights = RightsNode.readRights(this.data.getJSONArray("rights"));
        }
        this.url = this.data.getString("url");
        this.type = this.data.getString("type");
        this.passValue = this.data.getString("passValue");
        this.root = this.data;
    }

    public JSONObject getData() {
        return data;
    }
}
