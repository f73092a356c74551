// Stand-in for the detail SDK's bottom bar style: which buttons the detail page's bottom bar shows.
package com.taobao.android.detail.datasdk.event.params;

public enum SkuBottomBarStyleDTO {
    ADD_CART_AND_BUY, ADD_CART_ONLY, CONFIRM, CONFIRM_ADD_CART, CONFIRM_BUY
}
