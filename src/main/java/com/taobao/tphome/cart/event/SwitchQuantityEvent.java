package com.taobao.tphome.cart.event;

import app.support.CartEvent;
import app.support.CartEventListener;

/**
 * "switchQuantity": the item's quantity (param quantity) is set in the bag.
 */
public class SwitchQuantityEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        Object quantity = event.getParam("quantity");
        if (event.getComponent() != null && quantity != null) {
            event.getPresenter().getCartData().updateQuantity(event.getComponent(), Long.parseLong(String.valueOf(quantity)));
        }
    }
}
