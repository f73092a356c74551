/*
 * An event carrying only its id and no payload; post(int) wraps the id in one of these.
 */
package com.taobao.android.bifrost.event;

public final class IdEvent implements Event2 {

    private int eventId;

    public IdEvent(int eventId) {
        this.eventId = eventId;
    }

    @Override
    public int getEventId() {
        return eventId;
    }

    @Override
    public Object getPayload() {
        return null;
    }
}
