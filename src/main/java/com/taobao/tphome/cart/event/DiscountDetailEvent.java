/*
 * Reads the event's url parameter and, when it is nonempty and the cart screen is an
 * UltronCartFragment, opens that url in the fragment's bottom sheet.
 */
package com.taobao.tphome.cart.event;

import android.text.TextUtils;

import com.taobao.tphome.cart.UltronCartFragment;

import app.support.CartEvent;
import app.support.CartEventListener;

/**
 * "discountDetail": the price calculator's page (param url) in the cart's bottom sheet.
 */
public class DiscountDetailEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        String url = (String) event.getParam("url");
        if (!TextUtils.isEmpty(url) && event.getPresenter().getFragment() instanceof UltronCartFragment) {
            ((UltronCartFragment) event.getPresenter().getFragment()).showBottomVessel(url);
        }
    }
}
