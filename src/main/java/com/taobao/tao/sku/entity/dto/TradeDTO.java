package com.taobao.tao.sku.entity.dto;

import java.util.Map;

/**
 * The chosen SKU as the SKU panel hands it to the host page for a buy or cart.
 */
public class TradeDTO {
    public String skuId;
    public String itemId;
    public long quantity;
    public Map<String, String> exParams;
}
