// Stand-in for the detail SDK's ShopParams: The shop to open from the detail page, and the item it was opened from.
package com.taobao.android.detail.core.event.params;

/**
 * The shop to open from the detail page, and the item it was opened from.
 */
public class ShopParams {
    public String shopId;
    public String itemId;

    public ShopParams(String shopId, String itemId) {
        this.shopId = shopId;
        this.itemId = itemId;
    }
}
