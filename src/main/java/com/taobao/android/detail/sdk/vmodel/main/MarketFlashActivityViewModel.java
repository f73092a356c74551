package com.taobao.android.detail.sdk.vmodel.main;

import android.content.Context;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.model.network.market.MarketActivityRequest;
import com.taobao.android.detail.sdk.model.network.market.MarketFlashActivity;
import com.taobao.android.trade.boost.request.mtop.MtopCallback;

import anetwork.channel.h;
import app.support.ModuleTypes;

/**
 * The supermarket's the time-limited sale (type 41003): fetched from the address the component's mapping gives ("url").
 */
public class MarketFlashActivityViewModel extends MainViewModel {

    public String url;

    public MarketFlashActivityViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        url = component == null || component.mapping == null ? null : component.mapping.getString("url");
    }

    /** Fetches the activity; the answer or the network failure goes to the callback. */
    public void requestFlashActivity(Context context, MtopCallback<MarketFlashActivity, h> callback) {
        MarketActivityRequest.send(context, url, MarketFlashActivity.class, callback);
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_MARKET_TIME_LIMIT;
    }
}
