/*
 * Handler that re-sends the events a target component keeps under a given key. It reads eventKey
 * and target from b().getFields(), finds the target in the data model from d_3.L(), and dispatches
 * one new event per entry through d_3.I(), each marked isFromRouterEvent.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * 事件分发：把目标组件上 eventKey 对应的事件重新派发
 */
public class EventKeyDispatchEvent extends com.alibaba.android.ultron.trade.event.d {
    @Override
    protected void a_(CartEvent event) {
        JSONObject fields = b().getFields();
        if (fields == null) {
            return;
        }
        String eventKey = fields.getString("eventKey");
        String target = fields.getString("target");

        // Any missing piece, whether fields, either key, the model, the component, its event map
        // or the list, ends the handler without dispatching.
        if (TextUtils.isEmpty(eventKey) || TextUtils.isEmpty(target)) {
            return;
        }

        DataModel dataModel = d_3.L();
        if (dataModel == null) {
            return;
        }

        IDMComponent component = dataModel.a(target);
        if (component == null) {
            return;
        }

        if (component.getEventMap() == null) {
            return;
        }
        List<com.taobao.android.ultron.common.model.b> eventList = (List) component.getEventMap().get(eventKey);
        if (eventList == null) {
            return;
        }
        for (com.taobao.android.ultron.common.model.b eventInfo : eventList) {
            EventDispatcher container = d_3.I();
            // Two entries under the key give two new events, each carrying its entry's type, the
            // target component and the entry itself.
            CartEvent eventInstance = container.a();
            eventInstance.a(eventInfo.getType());
            eventInstance.a(component);
            eventInstance.a(eventInfo);
            eventInstance.a("isFromRouterEvent", Boolean.TRUE);
            container.a(eventInstance);
        }

    }
}
