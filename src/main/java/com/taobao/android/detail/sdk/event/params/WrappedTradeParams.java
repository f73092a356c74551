package com.taobao.android.detail.sdk.event.params;

/**
 * Pairs a TradeParams with a fromCache flag, both stored as given.
 */
public class WrappedTradeParams {
    public TradeParams tradeParams;
    public boolean fromCache;

    public WrappedTradeParams(TradeParams tradeParams, boolean fromCache) {
        this.tradeParams = tradeParams;
        this.fromCache = fromCache;
    }
}
