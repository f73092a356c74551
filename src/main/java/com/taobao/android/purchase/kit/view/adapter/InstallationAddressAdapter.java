/*
 * Shows each installation choice of the component by name, with an empty detail line. The list is
 * rebuilt from the component whenever the adapter is told the data changed, dynamic choices first
 * and normal ones after.
 */
package com.taobao.android.purchase.kit.view.adapter;

import android.content.Context;

import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallationAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.InstallationAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * The installation panel's rows: each installation choice (recommended ones first) by name, read
 * again from the component on every refresh.
 */
public class InstallationAddressAdapter extends TwoLineAdapter<InstallationAddress> {

    private final InstallationAddressComponent component;

    public InstallationAddressAdapter(Context context, InstallationAddressComponent component) {
        // Items start null and are first filled by notifyDataSetChanged, so call it before the
        // list is shown.
        super(null);
        this.component = component;
    }

    @Override
    public void notifyDataSetChanged() {
        List<InstallationAddress> addresses = new ArrayList<>();
        // Either list may be null; a null one adds nothing, so both null gives an empty list.
        if (component.getDynamicAddresses() != null) {
            addresses.addAll(component.getDynamicAddresses());
        }
        if (component.getNormalAddresses() != null) {
            addresses.addAll(component.getNormalAddresses());
        }
        // The items are replaced before the base notification so redrawn rows read the new list.
        setItems(addresses);
        super.notifyDataSetChanged();
    }

    @Override
    protected String getTitle(InstallationAddress item) {
        return item.getName();
    }

    @Override
    protected String getDetail(InstallationAddress item) {
        return "";
    }
}
