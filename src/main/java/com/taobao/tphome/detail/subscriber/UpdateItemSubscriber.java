package com.taobao.tphome.detail.subscriber;

import android.content.Intent;
import android.net.Uri;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.util.Map;

import app.support.UpdateItemEvent;

/**
 * Registered for UpdateItemEvent. Opens the page again with the action's params (itemId, skuId,
 * ...) in place of the same query parameters of the page's URL, and closes the current one.
 */
public class UpdateItemSubscriber implements Event2 {

    private DetailCoreActivity activity;

    public UpdateItemSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for UpdateItemEvent; another type throws ClassCastException.
        return updateItem((UpdateItemEvent) event);
    }

    /**
     * FAILURE when the action has no params or the page was not opened from a URL.
     */
    public EventOutcome updateItem(UpdateItemEvent event) {
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (data == null || event.params == null || event.params.isEmpty()) {
            return EventResult.FAILURE;
        }
        Uri.Builder builder = data.buildUpon().clearQuery();
        // Query parameters the action does not name are kept as they were.
        for (String name : data.getQueryParameterNames()) {
            if (!event.params.containsKey(name)) {
                for (String value : data.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        for (Map.Entry<String, Object> entry : event.params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        Intent intent = new Intent(activity.getIntent());
        intent.setData(builder.build());
        activity.startActivity(intent);
        activity.finish();
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
