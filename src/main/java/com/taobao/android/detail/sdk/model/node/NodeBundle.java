package com.taobao.android.detail.sdk.model.node;

import com.alibaba.fastjson.JSONObject;

/**
 * An item's detail data as the SKU panel takes it: the item, its SKUs and their stock and prices. It
 * is the detail data bundle too (the page's nodes by name, read from its data when it is given).
 */
public class NodeBundle extends com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle {
    public ItemNode itemNode;
    public SkuBaseNode skuBaseNode;
    public SkuCoreNode skuCoreNode;

    public NodeBundle() {
        this(null);
    }

    public NodeBundle(JSONObject root) {
        super(root);
    }
}
