package com.alibaba.android.cart.kit.track;

/**
 * The cart rows' tracked actions.
 */
public enum UserTrackKey {
    UT_SHOP_CHECKBOX_CHECKED,
    UT_SHOP_CHECKBOX_UNCHECK,
    UT_SHOP_EDIT_BUTTON_CLICK,
    UT_SHOP_COUPON_BUTTON_CLICK,
    UT_SHOP_GOTO_SHOP_PAGE
}
