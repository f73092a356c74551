// Stand-in for the detail SDK's "skuBase" data node (part P8's): the "skuBase" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class SkuBaseNode {
    public final JSONObject data;

    /** One value of a SKU property, with the tag icon shown beside it and the one shown when it is chosen. */
    public static class SkuPropertyValue {
        public String tag;
        public String tagHighlight;
    }

    public SkuBaseNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
