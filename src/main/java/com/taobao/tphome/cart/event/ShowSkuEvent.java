/*
 * Opens the SKU page for the tapped cart item. The item's itemId, skuId and quantity fields become
 * query values of the page address, which is opened from the presenter's activity.
 */
package com.taobao.tphome.cart.event;

import com.taobao.android.nav.Nav;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.CartEvent;
import app.support.CartEventListener;

/**
 * "cartShowSku": the item's SKU sheet, on its current SKU and quantity.
 */
public class ShowSkuEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        IDMComponent item = event.getComponent();
        // An event that carries no item component opens nothing.
        if (item == null) {
            return;
        }
        Nav.from(event.getPresenter().getActivity()).toUri("https://m.shop.example/sku?itemId=" + item.getFields().getString("itemId")
                + "&skuId=" + item.getFields().getString("skuId") + "&quantity=" + item.getFields().getLongValue("quantity"));
    }
}
