package com.taobao.android.detail.sdk.request.market;

/**
 * A recommended supermarket item: its id, picture, title and price text.
 */
public class MarketRecommendItem {
    public String itemId;
    public String picUrl;
    public String title;
    public String price;
}
