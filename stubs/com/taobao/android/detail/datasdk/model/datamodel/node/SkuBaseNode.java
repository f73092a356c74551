// Stand-in for the detail SDK's "skuBase" data node: the "skuBase" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class SkuBaseNode extends DetailNode {
    public final JSONObject data;

    /**
     * One value of a SKU property: its id, name and picture, the tag icon shown beside it and the one shown when it
     * is chosen, its colour series and whether it is the chosen one.
     */
    public static class SkuPropertyValue implements Serializable {
        public String vid;
        public String name;
        public String image;
        public String tag;
        public String tagHighlight;
        public String colorSeries;
        public boolean hasChecked;
    }

    public SkuBaseNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }
}
