// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): whether the cart is in manage (batch edit) mode.
package com.taobao.wireless.trade.mcart.sdk.utils;

public class CartManageUtil {
    private static boolean managing;

    public static boolean isManaging() {
        return managing;
    }
}
