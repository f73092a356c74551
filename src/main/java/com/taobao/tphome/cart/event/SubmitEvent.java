/*
 * Starts checkout for a list of cart item components. onEvent takes the list from the event's
 * extra data. open, which GroupSubmitEvent also calls for one group, encodes the items into the
 * buyParam query of the purchase link and starts the purchase activity for a result that the cart
 * fragment recognises by REQUEST_CODE_TO_ORDER.
 */
package com.taobao.tphome.cart.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.tphome.cart.UltronCartFragment;
import com.taobao.tphome.purchase.TPHPurchaseActivity;

import java.util.List;

import app.support.CartEvent;
import app.support.CartEventListener;
import app.support.NavUrls;

/**
 * "cartSubmit": opens the order page for the checked items (the event's data), for result
 * REQUEST_CODE_TO_ORDER. The order's items go as buyParam, "itemId_quantity_skuId" joined by ",".
 */
public class SubmitEvent implements CartEventListener {

    @Override
    public void onEvent(CartEvent event) {
        @SuppressWarnings("unchecked")
        List<IDMComponent> items = (List<IDMComponent>) event.getExtraData();
        // A null or empty selection opens nothing.
        if (items == null || items.isEmpty()) {
            return;
        }
        open(event.getPresenter().getFragment(), items);
    }

    static void open(Fragment fragment, List<IDMComponent> items) {
        StringBuilder buyParam = new StringBuilder();
        for (IDMComponent item : items) {
            // A comma goes before every item except the first; for example, two items give
            // 1001_2_A,1002_1_B.
            buyParam.append(buyParam.length() > 0 ? "," : "").append(item.getFields().getString("itemId")).append('_')
                    .append(item.getFields().getLongValue("quantity")).append('_').append(item.getFields().getString("skuId"));
        }
        Activity activity = fragment.getActivity();
        // appendQueryParameter encodes the value, so the commas and underscores arrive together as
        // a single parameter.
        Uri order = Uri.parse(NavUrls.NAV_URL_PURCHASE).buildUpon().appendQueryParameter("buyNow", "false")
                .appendQueryParameter("buyParam", buyParam.toString()).build();
        fragment.startActivityForResult(new Intent(activity, TPHPurchaseActivity.class).setData(order), UltronCartFragment.REQUEST_CODE_TO_ORDER);
    }
}
