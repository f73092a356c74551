/*
 * Handles the go-back event: the activity finishes unless the detail model exists and reports that
 * it handled action code 4 itself. It always returns a null outcome.
 */
package com.taobao.tphome.detail.subscriber;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import app.support.GoBackEvent;

public class CloseSubscriber implements Event2 {

    private DetailCoreActivity activity;

    public CloseSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return finishIfUnhandled((GoBackEvent) event);
    }

    public EventOutcome finishIfUnhandled(GoBackEvent params) {
        // Short-circuit keeps handleAction from running on a null model; a model that returns
        // false still lets the activity finish.
        if (activity.getDetailModel() == null || !activity.getDetailModel().handleAction(4, null)) {
            activity.finish();
        }
        return null;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
