/*
 * Finishes the detail activity it was built with when its event arrives, delivered on the main
 * thread.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

/**
 * Closes the detail page.
 */
public class CloseDetailSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;

    public CloseDetailSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // A null activity or one already finishing reports FAILURE, so a repeated close event does
        // nothing more.
        if (activity == null || activity.isFinishing()) {
            return EventResult.FAILURE;
        }
        activity.finish();
        return EventResult.SUCCESS;
    }

    /**
     * The event center runs this handler on the main thread.
     */
    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
