package com.taobao.tphome.detail.subscriber;

import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.nav.Nav;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import app.support.OpenRateEvent;

/**
 * Registered for OpenRateEvent. Opens the rate page that the action's "url" names.
 */
public class OpenRateSubscriber implements Event2 {

    private DetailCoreActivity activity;

    public OpenRateSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for OpenRateEvent; another type throws ClassCastException.
        return openRate((OpenRateEvent) event);
    }

    /**
     * FAILURE when the action carries no url; nothing is opened then.
     */
    public EventOutcome openRate(OpenRateEvent event) {
        String url = event.params == null ? null : event.params.getString("url");
        if (TextUtils.isEmpty(url)) {
            return EventResult.FAILURE;
        }
        Nav.from(activity).toUri(url);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
