// Stand-in for the detail SDK's node model: the detail data bundle of a page and the item facts read from it.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONObject;

public class NodeModel {
    public NodeBundle nodeBundle;
    /** The same data as node data. */
    public NodeData nodeData;

    public NodeModel(NodeBundle nodeBundle) {
        this.nodeBundle = nodeBundle;
        this.nodeData = new NodeData(nodeBundle);
    }

    /** The item's title (item.title). */
    public String getTitle() {
        JSONObject item = nodeBundle.root.getJSONObject("item");
        return item == null ? null : item.getString("title");
    }

    /** The item's category name (item.categoryName). */
    public String getCategoryName() {
        JSONObject item = nodeBundle.root.getJSONObject("item");
        return item == null ? null : item.getString("categoryName");
    }

    /** The shop id of the page's data (seller.shopId). */
    public String getShopId() {
        JSONObject seller = nodeBundle.root.getJSONObject("seller");
        return seller == null ? null : seller.getString("shopId");
    }

    /** The item id of the page's data (item.itemId). */
    public String getItemId() {
        return nodeBundle.h();
    }

    /** The seller id of the page's data (seller.userId). */
    public String getSellerId() {
        JSONObject seller = nodeBundle.root.getJSONObject("seller");
        return seller == null ? null : seller.getString("userId");
    }

    /** Where the page was opened from (trade.source). */
    public String getSource() {
        JSONObject trade = nodeBundle.root.getJSONObject("trade");
        return trade == null ? null : trade.getString("source");
    }

    /** Whether a buy hands on the SKU's trade params alone (trade.useTradeParamsOnly). */
    public boolean useTradeParamsOnly() {
        JSONObject trade = nodeBundle.root.getJSONObject("trade");
        return trade != null && trade.getBooleanValue("useTradeParamsOnly");
    }
}
