// Stand-in for the Ultron SDK's base event subscriber (com.alibaba.android.ultron.event): handles one event at a time, with the event's fields at hand.
package com.alibaba.android.ultron.event;

import com.alibaba.android.ultron.event.base.d;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.datamodel.imp.DMEvent;

public abstract class n {

    private d event;

    /** Called by the event center for each event of the type this subscriber is registered for. */
    public void handleEvent(d event) {
        this.event = event;
        a(event);
    }

    /** Handles the event; subscribers override this or onHandleEvent. */
    protected void a(d event) {
        onHandleEvent(event);
    }

    public void onHandleEvent(d event) {
    }

    /** The component event being handled, when its parameters are one (else null). */
    protected com.taobao.android.ultron.common.model.b b() {
        Object params = event == null ? null : event.getEventParams();
        return params instanceof com.taobao.android.ultron.common.model.b ? (com.taobao.android.ultron.common.model.b) params : null;
    }

    /** The fields of the event being handled (empty when it carries none). */
    protected JSONObject c() {
        Object params = event == null ? null : event.getEventParams();
        if (params instanceof DMEvent && ((DMEvent) params).getFields() != null) {
            return ((DMEvent) params).getFields();
        }
        return new JSONObject();
    }
}
