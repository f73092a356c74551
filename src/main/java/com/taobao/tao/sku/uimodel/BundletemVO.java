package com.taobao.tao.sku.uimodel;

import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;

import java.io.Serializable;

/**
 * One item of a combo (mtop.tmall.detail.bundleitem's bundleItemList): its title, link, price,
 * how many go in the combo, pictures, and its SKUs with their stock.
 */
public class BundletemVO implements Serializable {
    public String itemId;
    public String itemTitle;
    public String itemUrl;
    public String price;
    public String priceChar;
    public String timesBuy;
    public ItemImages itemImages;
    public SkuBaseNode skuBase;
    public SkuCoreNode skuCore;

    public static class ItemImages implements Serializable {
        public String mainImage;
        public String[] images;
    }
}
