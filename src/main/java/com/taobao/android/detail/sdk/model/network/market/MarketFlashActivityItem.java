package com.taobao.android.detail.sdk.model.network.market;

/**
 * An item of the time-limited sale: its picture and its sale price.
 */
public class MarketFlashActivityItem {
    public String img;
    public String promPrice;
}
