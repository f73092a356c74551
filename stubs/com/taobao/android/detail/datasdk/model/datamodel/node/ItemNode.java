// Stand-in for the detail SDK's "item" data node: the "item" object of the detail data.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ItemNode extends DetailNode {
    public final JSONObject data;
    public final String title;
    public String itemId;
    /** The item's pictures ("images"). */
    public List<String> images;
    public final String sellerId;
    /** Whether the item's page shows as a popup; off unless that page sets it. */
    public boolean isPopupMode;
    public final String categoryId;
    public final long rootCategoryId;
    /** The "itemPoint" and "skuText" values. */
    public final long itemPoint;
    public final String skuText;
    /** The item's page link. */
    public final String itemUrl;

    public ItemNode() {
        this(null);
    }

    public ItemNode(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
        this.title = this.data.getString("title");
        this.itemId = this.data.getString("itemId");
        this.sellerId = this.data.getString("sellerId");
        this.categoryId = this.data.getString("categoryId");
        this.rootCategoryId = this.data.getLongValue("rootCategoryId");
        this.itemPoint = this.data.getLongValue("itemPoint");
        this.skuText = this.data.getString("skuText");
        this.itemUrl = this.data.getString("itemUrl");
        JSONArray images = this.data.getJSONArray("images");
        this.images = images == null ? null : images.toJavaList(String.class);
    }
}
