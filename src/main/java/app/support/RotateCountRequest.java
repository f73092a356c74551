package app.support;

import com.taobao.android.trade.event.Event;

/**
 * Asks the page which panorama file, item and seller a panorama view shows, so that its swings can be
 * counted; the page answers with a RotateCountEvent.
 */
public class RotateCountRequest implements Event {

    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(getClass());
    }

    @Override
    public Object getParam() {
        return null;
    }
}
