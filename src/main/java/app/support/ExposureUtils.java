/*
 * Fires the events listed under "exposureFrameItem" or "exposureItem" in a component's event map;
 * both public methods delegate to trackExposure, which for each listed entry obtains an event from
 * instance.d() by the entry's type, attaches the entry and the component, and passes the event
 * back to instance.d().
 */
package app.support;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

public class ExposureUtils {


    public final static void logExposureFrame(IDMComponent component, com.alibaba.android.ultron.vfw.instance.b instance) {
        trackExposure("exposureFrameItem", component, instance);
    }

    public final static void logExposureItem(IDMComponent component, com.alibaba.android.ultron.vfw.instance.b instance) {
        trackExposure("exposureItem", component, instance);
    }

    private final static void trackExposure(String eventName, IDMComponent component,
            com.alibaba.android.ultron.vfw.instance.b instance) {


        if (component.getEventMap() == null) {
            return;
        }
        List<com.taobao.android.ultron.common.model.b> events = (List<com.taobao.android.ultron.common.model.b>) component.getEventMap().get(eventName);
        if (events == null) {
            return;
        }

        // Both keys share one "exposureCount" marker, so after either has fired for a component
        // the other is skipped too; without an ext map nothing is recorded and events fire on
        // every call.
        if (component.getExtMap() != null) {

            Object object = component.getExtMap().get("exposureCount");
            if (object != null) {
                return;
            }

            component.getExtMap().put("exposureCount", 1);
        }
        for (com.taobao.android.ultron.common.model.b bizEvent : events) {
            if (bizEvent != null) {
                com.alibaba.android.ultron.event.base.d event = instance.d().a().a(bizEvent.getType());
                event.a(bizEvent);
                event.a(component);
                instance.d().a(event);
            }

        }
    }
}
