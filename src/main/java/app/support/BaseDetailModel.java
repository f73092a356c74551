package app.support;

import com.taobao.android.trade.event.Event;

/**
 * Base of the detail page's own events: subscribers are registered by event class, so the id is
 * taken from the class; events without a parameter keep the null one.
 */
public abstract class BaseDetailModel implements Event {

    @Override
    public int getEventId() {
        return getClass().getName().hashCode();
    }

    @Override
    public Object getParam() {
        return null;
    }
}
