// Stand-in for the detail SDK's "" data node: the "" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class Props2Node {
    public final JSONObject data;

    public Props2Node(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    /** One of the item's key properties: its name and value. */
    public static class PropItem {
        public String name;
        public String value;

        public PropItem(JSONObject item) {
            name = item.getString("name");
            value = item.getString("value");
        }
    }
}
