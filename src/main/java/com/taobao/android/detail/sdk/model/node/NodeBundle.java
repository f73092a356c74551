package com.taobao.android.detail.sdk.model.node;

/**
 * An item's detail data as the SKU panel takes it: the item, its SKUs and their stock and prices.
 */
public class NodeBundle {
    public ItemNode itemNode;
    public SkuBaseNode skuBaseNode;
    public SkuCoreNode skuCoreNode;
}
