/*
 * Gives the shopping cart address that the inspiration toolbar's cart button opens. The address is
 * chosen by the environment that AppPackageInfo reports, unless a handler set in $ipChange returns
 * it instead.
 */
package com.taobao.tphome.inspiration;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.AppPackageInfo;

public class ShoppingCartUrl {
    public static transient volatile IpChange $ipChange;
    public static final String URL_SHOPPING_CART = "https://main.m.taobao.com/cart/index.html";
    public static final String URL_SHOPPING_CART_PRE = "https://main.wapa.taobao.com/cart/index.html";

    public static String getCartUrl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[0]);
        } else {
            AppPackageInfo.Env env = AppPackageInfo.getEnv();
            // Stage, test and every other environment each have their own branch, and each branch
            // returns the same address as URL_SHOPPING_CART.
            if (env == AppPackageInfo.Env.STAGE) {
                return "https://main.m.taobao.com/cart/index.html";
            } else {
                return env == AppPackageInfo.Env.TEST ? "https://main.m.taobao.com/cart/index.html" : "https://main.m.taobao.com/cart/index.html";
            }
        }
    }

}
