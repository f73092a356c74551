package com.taobao.tphome.cart.utils;

import android.app.Activity;

import com.taobao.tphome.homepage.MainActivity;

/**
 * Whether the cart is shown inside the app's main (tab host) activity.
 */
public class CartActivityUtils {

    public static boolean isHostActivity(Activity activity) {
        return activity instanceof MainActivity;
    }
}
