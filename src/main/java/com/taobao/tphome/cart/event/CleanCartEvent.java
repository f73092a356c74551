package com.taobao.tphome.cart.event;

import android.text.TextUtils;

import com.taobao.tphome.cart.UltronCartFragment;

import app.support.CartEvent;
import app.support.CartEventListener;

/**
 * "cleanCart": the cart's clean-up page (the global "cleanCartUrl") in the cart's bottom sheet; the
 * page tells the cart of changes through the vessel ("modified", "dissmissView").
 */
public class CleanCartEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        String url = event.getPresenter().getCartData().getCartGlobal() == null ? null
                : event.getPresenter().getCartData().getCartGlobal().getData().getString("cleanCartUrl");
        if (!TextUtils.isEmpty(url) && event.getPresenter().getFragment() instanceof UltronCartFragment) {
            ((UltronCartFragment) event.getPresenter().getFragment()).showBottomVessel(url);
        }
    }
}
