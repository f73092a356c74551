// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): an item's chosen SKU: its text and whether it may be changed.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

public class Sku {
    protected String title;
    protected String skuStatus;

    public String getTitle() {
        return title;
    }

    public String getSkuStatus() {
        return skuStatus;
    }
}
