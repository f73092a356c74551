package app.support;

import com.taobao.android.trade.event.Event;

/**
 * The detail page's list was pulled down to refresh.
 */
public class PullRefreshEvent implements Event {
    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(PullRefreshEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
