package com.taobao.tao.sku.uimodel;

/**
 * One row of the SKU panel's area list: its shown name and the area id it queries ("root" for
 * the list's title row).
 */
public class AreaNewItemVO {
    public String query;
    public String text;
    /** True for an area with none under it. */
    public boolean leaf;
}
