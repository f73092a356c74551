package app.support;

import com.alibaba.android.ultron.event.base.e;
import com.alibaba.android.ultron.event.n;

/**
 * A page's subscribers by event type, on the page's event center.
 */
public class EventSubscriberRegistry {

    private final e eventCenter;

    public EventSubscriberRegistry(e eventCenter) {
        this.eventCenter = eventCenter;
    }

    public void register(String eventType, n subscriber) {
        eventCenter.a(eventType, subscriber);
    }
}
