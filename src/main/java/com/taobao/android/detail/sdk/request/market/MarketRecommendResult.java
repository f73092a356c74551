/*
 * Either group stays null until something sets it.
 */
package com.taobao.android.detail.sdk.request.market;

/**
 * The two recommendation groups.
 */
public class MarketRecommendResult {
    public MarketRecommendCategory seeMore;
    public MarketRecommendCategory buyMore;
}
