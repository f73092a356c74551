package com.taobao.android.detail.sdk.model.network.market;

/**
 * The supermarket's time-limited sale as its activity address answers it ("data").
 */
public class MarketFlashActivity {
    public MarketFlashActivityData data;
}
