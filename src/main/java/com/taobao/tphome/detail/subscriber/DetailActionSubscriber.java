package com.taobao.tphome.detail.subscriber;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.DetailActionEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

/**
 * Registered for DetailActionEvent. Hands the action to the page's detail model.
 */
public class DetailActionSubscriber implements Event2 {

    private DetailCoreActivity activity;

    public DetailActionSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // Assumes registration only for DetailActionEvent; another type throws ClassCastException.
        return handleAction((DetailActionEvent) event);
    }

    /**
     * SUCCESS when the detail model handled the action, FAILURE when it left it unhandled.
     */
    public EventOutcome handleAction(DetailActionEvent event) {
        if (activity.getDetailModel() != null
                && activity.getDetailModel().handleAction(event.action, event.param)) {
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
