package com.alibaba.android.cart.kit.protocol.navi;

import android.content.Context;
import android.os.Bundle;

import com.taobao.android.nav.Nav;

/**
 * Opens a page of the cart kit by URL, with optional extras, through the app's Nav.
 */
public class Navigator {

    public static void open(Context context, String url, Bundle extras) {
        Nav nav = Nav.from(context);
        if (extras != null) {
            nav.withExtras(extras);
        }
        nav.toUri(url);
    }
}
