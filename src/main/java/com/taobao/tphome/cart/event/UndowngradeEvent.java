package com.taobao.tphome.cart.event;

import app.support.CartEvent;
import app.support.CartEventListener;

/**
 * "undowngrade": the server's cart is drawn natively again: the page is drawn from its data.
 */
public class UndowngradeEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        event.getPresenter().rebuild();
    }
}
