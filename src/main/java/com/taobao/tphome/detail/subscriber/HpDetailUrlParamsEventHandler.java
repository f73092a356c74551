package com.taobao.tphome.detail.subscriber;

import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.params.FloatWeexParams;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import app.support.OpenWeexPopupEvent;
import app.support.UrlParamEvent;

/**
 * Registered for UrlParamEvent ("open_common_float_dialog"). Opens the event's url with its
 * params in the float panel.
 */
public class HpDetailUrlParamsEventHandler implements Event2 {

    private FloatWeexSubscriber floatWeexSubscriber;

    public HpDetailUrlParamsEventHandler(DetailCoreActivity activity) {
        this.floatWeexSubscriber = new FloatWeexSubscriber(activity);
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for UrlParamEvent; another type throws ClassCastException.
        return openFloatDialog((UrlParamEvent) event);
    }

    /**
     * FAILURE when the event's url is empty; the panel is not opened then.
     */
    public EventOutcome openFloatDialog(UrlParamEvent event) {
        if (TextUtils.isEmpty(event.url)) {
            return EventResult.FAILURE;
        }
        FloatWeexParams params = new FloatWeexParams();
        params.url = event.url;
        params.params = event.params.toJSONString();
        return floatWeexSubscriber.handleEvent(new OpenWeexPopupEvent(params));
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
