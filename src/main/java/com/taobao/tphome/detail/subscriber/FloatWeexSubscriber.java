/*
 * Handles a float-weex event on the main thread with one FloatWeexFragment that is created lazily
 * and then kept for this subscriber's lifetime. A dismiss request calls disappear on it. Any other
 * request puts url and params into a new argument Bundle, then refreshes the fragment if it is
 * already added or shows it through the activity's fragment manager.
 */
package com.taobao.tphome.detail.subscriber;

import android.os.Bundle;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.params.FloatWeexParams;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tphome.detail.fragment.FloatWeexFragment;

public class FloatWeexSubscriber implements Event2<Event> {

    public DetailCoreActivity activity;
    /**
     * Reused across events, so later events reach the same fragment instance instead of stacking
     * new ones.
     */
    private FloatWeexFragment floatWeexFragment;

    public FloatWeexSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {

        // The cast assumes every event carries FloatWeexParams; any other parameter type throws
        // ClassCastException.
        FloatWeexParams param = (FloatWeexParams) event.getParam();


        if (floatWeexFragment == null) {
            floatWeexFragment = new FloatWeexFragment();
        }

        Bundle bundle = new Bundle();

        if (param.dismiss) {
            floatWeexFragment.disappear();
        } else {
            bundle.putString("bundle_url", param.url);
            bundle.putString("bundle_params", param.params);
            floatWeexFragment.setArguments(bundle);

            // An attached fragment is refreshed with the new arguments rather than shown a second
            // time.
            if (floatWeexFragment.isAdded()) {
                floatWeexFragment.refreshContent();
            } else {
                floatWeexFragment.show(activity.getSupportFragmentManager(), "");
            }
        }
        return EventResult.SUCCESS;
    }
}
