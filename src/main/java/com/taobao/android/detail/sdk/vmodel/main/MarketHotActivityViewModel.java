package com.taobao.android.detail.sdk.vmodel.main;

import android.content.Context;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.model.network.market.MarketActivityRequest;
import com.taobao.android.detail.sdk.model.network.market.MarketHotActivity;
import com.taobao.android.trade.boost.request.mtop.MtopCallback;

import anetwork.channel.h;
import app.support.ModuleTypes;

/**
 * The supermarket's the hot activities (type 41002): fetched from the address the component's mapping gives ("url").
 */
public class MarketHotActivityViewModel extends MainViewModel {

    public String url;

    public MarketHotActivityViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        url = component == null || component.mapping == null ? null : component.mapping.getString("url");
    }

    /** Fetches the activity; the answer or the network failure goes to the callback. */
    public void requestHotActivity(Context context, MtopCallback<MarketHotActivity, h> callback) {
        MarketActivityRequest.send(context, url, MarketHotActivity.class, callback);
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_MARKET_HOT_ACTIVITY;
    }
}
