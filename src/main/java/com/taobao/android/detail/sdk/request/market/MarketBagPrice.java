package com.taobao.android.detail.sdk.request.market;

/**
 * The supermarket bag's price for a delivery area: the total and the text the cart button shows.
 */
public class MarketBagPrice {
    public String totalPrice;
    public String priceText;
}
