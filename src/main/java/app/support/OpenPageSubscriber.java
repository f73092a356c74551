/*
 * Event subscriber that takes an OpenPageEvent's URL and, on the main thread, passes it with the
 * held activity to NavHelper.navigate; it returns FAILURE when the activity is null or finishing
 * or the URL is empty, else SUCCESS.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

import android.text.TextUtils;

/**
 * Opens the page of an OpenPageEvent's URL through the page's navigation adapter.
 */
public class OpenPageSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;

    public OpenPageSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // A finishing activity gets no navigation, so the event fails before anything opens.
        if (activity == null || activity.isFinishing()) {
            return EventResult.FAILURE;
        }
        // Only OpenPageEvent instances may be routed here, since the event is cast without a
        // check.
        String url = ((OpenPageEvent) event).url;
        if (TextUtils.isEmpty(url)) {
            return EventResult.FAILURE;
        }
        NavHelper.navigate(activity, url);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
