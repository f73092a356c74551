package com.taobao.android.detail.sdk.model.node;

import java.io.Serializable;
import java.util.Map;

/**
 * The detail data's "skuCore" node: each SKU's stock and prices by SKU id ("0" for the item).
 */
public class SkuCoreNode implements Serializable {

    public Map<String, SkuAttribute> sku2info;

    /** One SKU's stock, price and second price. */
    public static class SkuAttribute implements Serializable {
        public long quantity;
        public PriceData priceData;
        public PriceData subPrice;
    }

    /** A price as shown: its text, currency sign and title. */
    public static class PriceData implements Serializable {
        public String priceText;
        public String priceChar;
        public String priceTitle;
    }
}
