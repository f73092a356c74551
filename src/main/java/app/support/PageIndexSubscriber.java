/*
 * Event subscriber that copies the page index carried by a PageIndexState event into the detail
 * activity's model, running on the main thread.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

/**
 * Keeps the page index the detail page's sections report (the current one of the total).
 */
public class PageIndexSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;

    public PageIndexSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // A missing or finishing activity fails the event instead of writing into a model that is
        // going away.
        if (activity == null || activity.isFinishing()) {
            return EventResult.FAILURE;
        }
        // Any event passed in that is not a PageIndexState throws ClassCastException here.
        PageIndexState state = (PageIndexState) event;
        activity.getDetailModel().pageIndex = state.index;
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
