/*
 * Event subscriber that answers any event it receives by pressing back on its detail activity, on
 * the main thread. It reports FAILURE instead when it has no activity or the activity is already
 * finishing.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

/**
 * Goes back from the detail page, as the system back key does.
 */
public class BackSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;

    public BackSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        if (activity == null || activity.isFinishing()) {
            return EventResult.FAILURE;
        }
        activity.onBackPressed();
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
