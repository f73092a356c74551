package com.taobao.android.detail.sdk.model.network.market;

/**
 * A hot activity: its picture and its page.
 */
public class MarketHotActivityItem {
    public String img;
    public String url;
}
