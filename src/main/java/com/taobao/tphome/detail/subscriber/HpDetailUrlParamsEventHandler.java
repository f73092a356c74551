package com.taobao.tphome.detail.subscriber;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.params.FloatWeexParams;
import com.taobao.android.trade.event.EventCenter;

import app.support.OpenWeexEvent;
import app.support.UrlParamEvent;

/**
 * Opens the page an event's url names, with the event's parameters, in the detail page's float
 * panel.
 */
public class HpDetailUrlParamsEventHandler {

    private final DetailCoreActivity activity;

    public HpDetailUrlParamsEventHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    public void handleEvent(UrlParamEvent event) {
        FloatWeexParams params = new FloatWeexParams();
        params.url = event.url;
        params.params = event.params.toJSONString();
        EventCenter.post(activity, new OpenWeexEvent(params));
    }
}
