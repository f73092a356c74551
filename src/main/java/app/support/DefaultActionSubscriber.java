/*
 * Handles a default action event on the main thread. It turns the event's params into string args
 * and reports a click against the page named by the trackPage param.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail page's default action: sends its tracking params as a click of the page.
 */
public class DefaultActionSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;

    public DefaultActionSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        // A missing or finishing activity fails the event without tracking anything.
        if (activity == null || activity.isFinishing()) {
            return EventResult.FAILURE;
        }
        // The cast assumes only DefaultActionEvent reaches this subscriber; any other event type
        // would throw ClassCastException.
        DefaultActionEvent actionEvent = (DefaultActionEvent) event;
        if (actionEvent.params == null) {
            return EventResult.FAILURE;
        }
        Map<String, String> args = new HashMap<>();
        for (Map.Entry<String, ?> entry : actionEvent.params.entrySet()) {
            // String.valueOf turns a null value into the text "null", so {trackPage:null} gives
            // trackPage "null".
            args.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // trackPage is passed both as the page and again inside args.
        TrackHelper.trackClick(activity, args.get("trackPage"), args);
        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
