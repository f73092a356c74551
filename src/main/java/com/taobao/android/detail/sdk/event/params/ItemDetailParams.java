package com.taobao.android.detail.sdk.event.params;

/**
 * An item of a sale: its id, the sale's start and end times, and its title, link and sales site.
 */
public class ItemDetailParams {
    public String itemId;
    public long startTime;
    public long endTime;
    public String title;
    public String itemUrl;
    public String salesSite;

    public ItemDetailParams(String itemId, long startTime, long endTime) {
        this.itemId = itemId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
