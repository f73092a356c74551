package com.taobao.android.detail.sdk.event.params;

/**
 * The shop search a page opens: the seller, the item and the shop, with the item's sales count.
 */
public class SearchParams {
    public String nick;
    public String itemId;
    public String shopId;
    public int saleCount;

    public SearchParams(String nick, String itemId, String shopId) {
        this.nick = nick;
        this.itemId = itemId;
        this.shopId = shopId;
    }
}
