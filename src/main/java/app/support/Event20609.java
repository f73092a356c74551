/*
 * Payload-free event identified only by id 20609; getParam always returns null.
 */
package app.support;

import com.taobao.android.trade.event.Event;

public class Event20609 implements Event {
    @Override
    public int getEventId() {
        return 20609;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
