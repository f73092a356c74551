// Stand-in for the detail SDK's buy / add-to-cart parameters: the SKU's trade parameters and whether the item joins a group buy.
package com.taobao.android.detail.datasdk.event.params;

public class BuyParams {
    public SkuTradeParams tradeParams;
    public boolean isJhs;

    public BuyParams(SkuTradeParams tradeParams, boolean isJhs) {
        this.tradeParams = tradeParams;
        this.isJhs = isJhs;
    }
}
