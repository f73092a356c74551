package com.taobao.tao.sku.entity.dto;

/**
 * A SKU picture to show large, with its text.
 */
public class LargeImageDTO {
    public String imageUrl;
    public String description;
}
