package com.taobao.tphome.cart.event;

import app.support.CartEvent;
import app.support.CartEventListener;

/**
 * "manageClick": manage mode (delete, favourites) on or off.
 */
public class ManageClickEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        event.getPresenter().getCartData().toggleManageMode();
    }
}
