/*
 * Event whose int id and payload are set once in the constructor and returned unchanged by the
 * Event2 getters.
 */
package app.support;

import com.taobao.android.bifrost.event.Event2;

public class CodedPayloadEvent implements Event2 {
    private int code;
    private Object payload;

    public CodedPayloadEvent(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public int getEventId() {
        return code;
    }

    @Override
    public Object getPayload() {
        return payload;
    }
}
