/*
 * Removes the event's banner component from the presenter's data model and redraws the page from
 * that model.
 */
package com.taobao.tphome.cart.event;

import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.CartEvent;
import app.support.CartEventListener;
import app.support.DataModel;

/**
 * "withdrawBanner": the banner the event comes from is closed for this page.
 */
public class WithdrawBannerEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        IDMComponent banner = event.getComponent();
        DataModel data = event.getPresenter().getDataModel();
        // The page is rebuilt only when the removal changed the list; a missing banner or model,
        // or a banner already removed, does nothing.
        if (banner != null && data != null && data.getComponents().remove(banner)) {
            event.getPresenter().rebuild();
        }
    }
}
