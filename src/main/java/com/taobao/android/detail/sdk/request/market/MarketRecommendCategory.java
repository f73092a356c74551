package com.taobao.android.detail.sdk.request.market;

import java.util.ArrayList;

/**
 * A group of recommended items ("see more" or "buy more"): its id, title and items.
 */
public class MarketRecommendCategory {
    public String id;
    public String title;
    public ArrayList<MarketRecommendItem> datalist;
}
