package app.support;

import com.taobao.android.trade.event.Event;

/**
 * Posted on the page's bus when the description's holders are refreshed.
 */
public class HolderRefreshEvent implements Event {
    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(HolderRefreshEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
