/*
 * Abstract base for payload-free events; subclasses only supply getEventId.
 */
package app.support;

import com.taobao.android.trade.event.Event;

public abstract  class BaseEvent implements Event {

    @Override
    public Object getParam() {
        return null;
    }

}
