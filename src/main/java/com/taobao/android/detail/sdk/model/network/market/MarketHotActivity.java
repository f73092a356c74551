package com.taobao.android.detail.sdk.model.network.market;

/**
 * The supermarket's hot activities as their address answers them ("data").
 */
public class MarketHotActivity {
    public MarketHotActivityData data;
}
