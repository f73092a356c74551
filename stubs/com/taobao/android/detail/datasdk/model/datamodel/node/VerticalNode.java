// Stand-in for the detail SDK's "vertical" data node: the "vertical" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class VerticalNode {
    public final JSONObject data;
    /** The supermarket ("superMarket") and presale ("presale") parts, or null when the item has none. */
    public final SuperMarketNode superMarketNode;
    public final PresaleNode presaleNode;

    public VerticalNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        JSONObject market = this.data.getJSONObject("superMarket");
        this.superMarketNode = market == null ? null : market.toJavaObject(SuperMarketNode.class);
        JSONObject presale = this.data.getJSONObject("presale");
        this.presaleNode = presale == null ? null : presale.toJavaObject(PresaleNode.class);
    }

    public static class SuperMarketNode {
        public String tpId;
    }

    /** A presale: its status, its window (ms) and its texts. */
    public static class PresaleNode {
        public int status;
        public long startTime;
        public long endTime;
        public String prefixText;
        public String extraText;
        public String depositText;
    }
}
