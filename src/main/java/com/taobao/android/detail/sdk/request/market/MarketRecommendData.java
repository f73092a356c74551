package com.taobao.android.detail.sdk.request.market;

/**
 * The supermarket recommendation request's answer ("resultValue").
 */
public class MarketRecommendData {
    public MarketRecommendResult resultValue;
}
