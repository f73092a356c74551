/*
 * Lets an event through unless it repeats the previous event's id within the minimum interval; the
 * last id and time are kept per filter instance.
 */
package app.support;

import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventFilter;

/**
 * Rejects a repeat of the previous event id unless the minimum interval has passed.
 */
public class EventThrottleFilter implements EventFilter {

    private long minIntervalMillis = 500;

    public EventThrottleFilter() {
    }

    public EventThrottleFilter(long minIntervalMillis) {
        this.minIntervalMillis = minIntervalMillis;
    }

    private int lastEventId;
    /**
     * Both start at zero, so a first event with id 0 is checked against time zero and passes.
     */
    private long lastEventTime;

    @Override
    public boolean filterEvent(Event event) {

        if (event == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        int eventId = event.getEventId();
        // Example with the 500 ms default: id 7 at t=1000 passes and is recorded; id 7 at 1300
        // gives 300, not above 500, so it returns false; id 7 at 1600 gives 600 and passes.
        if (eventId == lastEventId) {
            return isIntervalElapsed(now);
        } else {
            lastEventId = eventId;
            lastEventTime = now;
            return true;
        }
    }

    private boolean isIntervalElapsed(long now) {
        // Strictly greater, so a repeat exactly minIntervalMillis later is still rejected; a
        // rejected repeat leaves lastEventTime unchanged.
        boolean r = now - lastEventTime > minIntervalMillis;
        if (r) {
            lastEventTime = now;
            return true;
        } else {
            return false;
        }
    }
}
