// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the footer's payment texts: the total and its currency,
// postage, discounts.
package com.taobao.wireless.trade.mcart.sdk.co.biz;

/**
 * Holds the footer's payment texts; this stub sets none of its fields, so each getter returns null
 * or false.
 */
public class Pay {
    protected String priceTitle;
    protected String currencySymbol;
    protected boolean multipleCurrencySymbol;
    protected String tsmTotalDiscount;
    protected String postTitle;
    protected String totalDiscountTitle;
    protected String discountTips;

    public String getPriceTitle() {
        return priceTitle;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public boolean isMultipleCurrencySymbol() {
        return multipleCurrencySymbol;
    }

    public String getTsmTotalDiscount() {
        return tsmTotalDiscount;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getTotalDiscountTitle() {
        return totalDiscountTitle;
    }

    public String getDiscountTips() {
        return discountTips;
    }
}
