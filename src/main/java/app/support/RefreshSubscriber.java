/*
 * Handles an event by recreating the held detail activity on the main thread. It returns failure
 * instead when no activity was given or the activity is finishing.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

/**
 * Loads the detail page again: the page is made anew with its intent.
 */
public class RefreshSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;

    public RefreshSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        if (activity == null || activity.isFinishing()) {
            return EventResult.FAILURE;
        }
        activity.recreate();
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        // The event bus delivers to this subscriber on the main thread, which is where recreate is
        // called.
        return ThreadMode.MainThread;
    }
}
