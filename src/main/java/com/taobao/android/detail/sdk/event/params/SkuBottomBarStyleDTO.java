package com.taobao.android.detail.sdk.event.params;

/** The buttons the SKU panel's bottom bar shows: add to cart and buy, add to cart only, or confirm. */
public enum SkuBottomBarStyleDTO {
    ADD_CART_AND_BUY, ADD_CART_ONLY, CONFIRM
}
