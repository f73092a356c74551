package com.taobao.tao.sku.entity.dto;

/**
 * What the host page tells the SKU panel to show it with.
 */
public class DisplayDTO {
    public String sellerId;
    /** The bottom bar's mode, one of the bottombar_style_* names. */
    public String bottomBarStyle;
}
