// Stand-in for the flash-sale SDK's chosen item, SKU and quantity.
package com.taobao.sdk.seckill.bean;

public class SkuBean {
    private String id;
    private String itemId;
    private int quantity;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
}
