package com.taobao.tphome.cart.event;

import com.taobao.android.nav.Nav;
import com.taobao.tphome.inspiration.ShoppingCartUrl;

import app.support.CartEvent;
import app.support.CartEventListener;

/**
 * "downgrade": the server's cart can't be drawn natively; the web cart opens instead.
 */
public class DowngradeEvent implements CartEventListener {

    /** The web cart's link (ShoppingCartUrl's, by environment). */
    public static String getCartUrl() {
        return ShoppingCartUrl.getCartUrl();
    }

    @Override
    public void onEvent(CartEvent event) {
        Nav.from(event.getPresenter().getActivity()).toUri(getCartUrl());
    }
}
