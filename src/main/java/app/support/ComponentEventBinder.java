/*
 * Registers a DinamicEventCenter listener for each known event name and turns each callback into a
 * DyEventMessage posted to an event center. The static eventNames map (id to name) grows across
 * calls. The id captured for a name is copied into the payload, so subscribers can tell events
 * apart even though every DyEventMessage reports the same event id. Views built for a component
 * with a sourceId post to that source's center; all others post to the center for the view's
 * context.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.bifrost.event.DinamicEventCenter;
import com.taobao.android.bifrost.event.DinamicParamsListener;
import com.taobao.android.bifrost.event.EventCenterRegistry;

import java.util.ArrayList;
import java.util.HashMap;

public class ComponentEventBinder {

    /**
     * Shared by all callers. A later registration with the same id replaces the stored name.
     */
    public static HashMap<Integer, String> eventNames = new HashMap<>();

    /**
     * The loop walks the whole merged map, including ids added by earlier calls.
     */
    public static void registerEvents(HashMap<Integer, String> boundEvents) {
        eventNames.putAll(boundEvents);
        for (final int eventId :
                eventNames.keySet()) {
            DinamicEventCenter.register(eventNames.get(eventId), new DinamicParamsListener() {
                @Override
                public void a(View view, String s, Object o, Object o1, Object o2) {
                    // Delegates with a null list, so both callback forms take one path.
                    a(view, s, o, o1, o2, null);
                }

                @Override
                public void a(View view, String s, Object o, Object o1, Object o2, ArrayList arrayList) {
                    // Without a view or its context there is no center to post to, so the event is
                    // dropped.
                    if (null == view) {
                        return;
                    }
                    if (null == view.getContext()) {
                        return;
                    }
                    // 构建事件负载
                    EventPayload payload = new EventPayload();
                    payload.data = o;
                    payload.extra = o1;
                    payload.eventId = eventId;
                    if (o2 instanceof ComponentEventParams) {
                        payload.componentInfo = (ComponentEventParams) o2;
                    }
                    payload.view = view;

                    // The appcompat tint wrapper is unwrapped so the context-keyed lookup uses the
                    // wrapped context.
                    Context context = view.getContext();
                    if (context instanceof TintContextWrapper) {
                        context = ((TintContextWrapper) context).getBaseContext();
                    }

                    // 基于组件的eventcenter
                    if (payload.componentInfo != null && !TextUtils.isEmpty(payload.componentInfo.sourceId)) {
                        EventCenterRegistry.getInstance(payload.componentInfo.sourceId).post(new DyEventMessage(payload));
                    } else {
                        // 基于容器的eventcenter
                        EventCenterRegistry.getInstance(context).post(new DyEventMessage(payload));
                    }
                    // 上报点击
                    if (payload.componentInfo != null) {
                        // ComponentEventParams' constructor replaces an empty bizType with
                        // BIFROST_NORMAL.
                        ClickTracker.trackClick(o, payload.componentInfo.bizType);
                    }
                }

                @Override
                public void a_(View view, Object o) {

                }
            });
        }
    }

}
