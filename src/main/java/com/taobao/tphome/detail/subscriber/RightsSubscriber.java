package com.taobao.tphome.detail.subscriber;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.params.FloatWeexParams;
import com.taobao.android.detail.datasdk.model.datamodel.node.RightsNode;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import app.support.OpenWeexPopupEvent;
import app.support.RightsEvent;

/**
 * Registered for RightsEvent ("open_guarantee"). Rights with a page url open that page in the float
 * panel; otherwise the rights are listed under "服务说明".
 */
public class RightsSubscriber implements Event2 {

    private DetailCoreActivity activity;
    private FloatWeexSubscriber floatWeexSubscriber;

    public RightsSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
        this.floatWeexSubscriber = new FloatWeexSubscriber(activity);
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for RightsEvent; another type throws ClassCastException.
        return openRights((RightsEvent) event);
    }

    /**
     * FAILURE when there is neither a url nor any right to list.
     */
    public EventOutcome openRights(RightsEvent event) {
        if (!TextUtils.isEmpty(event.url)) {
            FloatWeexParams params = new FloatWeexParams();
            params.url = event.url;
            params.params = event.params;
            return floatWeexSubscriber.handleEvent(new OpenWeexPopupEvent(params));
        }
        if (event.rights == null || event.rights.isEmpty()) {
            return EventResult.FAILURE;
        }
        String[] names = new String[event.rights.size()];
        for (int i = 0; i < names.length; i++) {
            RightsNode.RightItem item = event.rights.get(i);
            names[i] = item.name;
        }
        new AlertDialog.Builder(activity)
                .setTitle("服务说明")
                .setItems(names, null)
                .show();
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
