/*
 * Event2 wrapper for an EventPayload. Every instance reports the shared EVENT_ID_DY_COMMON id, so
 * the per-event id travels in payload.eventId.
 */
package app.support;

import com.taobao.android.bifrost.event.Event2;

public class DyEventMessage implements Event2 {

    public EventPayload eventPayload;

    public DyEventMessage(EventPayload payload) {
        eventPayload = payload;
    }

    @Override
    public int getEventId() {
        return DyEventType.EVENT_ID_DY_COMMON;
    }

    @Override
    public Object getPayload() {
        return eventPayload;
    }
}
