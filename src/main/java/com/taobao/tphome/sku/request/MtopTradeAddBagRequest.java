/*
 * Request object for the trade add-bag MTOP call. The public API_NAME, VERSION and flag fields
 * describe the call, and the private fields, filled through their setters, are the item, SKU,
 * quantity and cartFrom values sent with it. NEED_SESSION is true and NEED_ECODE is false.
 */
package com.taobao.tphome.sku.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Adds a quantity of one item's SKU to the signed-in user's bag.
 */
public class MtopTradeAddBagRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.trade.addbag";
    public String VERSION = "3.1";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;

    /**
     * itemId and quantity start at 0, and skuId and cartFrom start at null until they are set;
     * nothing here checks them.
     */
    private long itemId = 0;
    private String skuId = null;
    private long quantity = 0;
    private String cartFrom = null;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public String getCartFrom() {
        return cartFrom;
    }

    public void setCartFrom(String cartFrom) {
        this.cartFrom = cartFrom;
    }
}
