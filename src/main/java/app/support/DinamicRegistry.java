/*
 * Registers the built-in dinamic view constructors and an open_url action with the dinamic
 * library, once per process. The open_url action reads targetUrl from the first element of the
 * event data and routes it. Component views with a sourceId get an OpenUrlEvent2 on their
 * per-source event center. Other views post a DyEventMessage to their context's center and an
 * OpenUrlEvent2 through the global post. Clicks that carry component info are reported to
 * ClickTracker.
 */
package app.support;

import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.bifrost.component.CMYAPNGViewAdvancedConstructor;
import com.taobao.android.bifrost.component.CMYNoteTextViewConstructor;
import com.taobao.android.bifrost.component.CMYTextView;
import com.taobao.android.bifrost.component.CMYVideoViewConstructor;
import com.taobao.android.bifrost.component.TImageViewConstructor;
import com.taobao.android.bifrost.event.EventCenterRegistry;
import com.taobao.android.bifrost.event.OpenUrlEvent2;
import com.taobao.android.dinamic.dinamic.h;
import com.taobao.android.dinamic.exception.DinamicException;

import java.util.ArrayList;
import java.util.Map;

public class DinamicRegistry {

    /**
     * Set at the end of registerBuiltinComponents so later calls return early.
     */
    static boolean initialized = false;
    /**
     * Key looked up in the params parsed from the first element of the event data.
     */
    private static String targetUrlKey = "targetUrl";

    /**
     * Failures are printed and swallowed, so one bad constructor does not stop the registrations
     * after it.
     */
    public static void registerHandler(String expressionId, h handler) {
        try {
            com.taobao.android.dinamic.a_2.a().a(expressionId, handler);
        } catch (DinamicException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null handler takes over the callback entirely and the default routing below is
     * skipped; the only call shown passes null.
     */
    private static void registerActionHandler(final String eventId,
                                              final com.taobao.android.dinamic.dinamic.a_2 handler) {
        try {
            com.taobao.android.dinamic.a_2.a().a(eventId, new com.taobao.android.dinamic.dinamic.a_2() {
                @Override
                public void a(View view,
                              String s, Object o, Object o1, Object o2, ArrayList arrayList) {

                    if (handler != null){
                        handler.a_(view, o);
                        return;
                    }
                    EventPayload payload = new EventPayload();
                    payload.data = o;
                    payload.extra = o1;
                    // 这里主要是将解析出来的组件信息传递下去
                    if (o2 instanceof ComponentEventParams) {
                        payload.componentInfo = (ComponentEventParams) o2;
                    }

                    // targetUrl stays null when the first data element lacks the key. A subscriber
                    // such as UrlOpenHandler returns FAILURE for an empty url.
                    Map<String, String> params = payload.getParams();
                    String targetUrl = null;
                    if (params.containsKey(targetUrlKey)) {
                        targetUrl = params.get(targetUrlKey);
                    }

                    // Unwrap the appcompat tint wrapper so the context-keyed lookup uses the
                    // wrapped context.
                    Context context = view.getContext();
                    if (context instanceof TintContextWrapper) {
                        context = ((TintContextWrapper) context).getBaseContext();
                    }

                    // 基于组件的eventcenter
                    if (payload.componentInfo != null && !TextUtils.isEmpty(payload.componentInfo.sourceId)) {
                        // The per-source path gets only the url event. The container path gets the
                        // generic DyEventMessage carrying the payload, then the url event through
                        // the static post.
                        EventCenterRegistry.getInstance(payload.componentInfo.sourceId).post(new OpenUrlEvent2(targetUrl));
                    } else {
                        // 基于容器的eventcenter
                        EventCenterRegistry.getInstance(context).post(new DyEventMessage(payload));
                        // 全局eventcenter
                        EventCenterRegistry.post(context, new OpenUrlEvent2(targetUrl));
                    }

                    // 上报点击
                    if (payload.componentInfo != null) {
                        ClickTracker.trackClick(o, payload.componentInfo.bizType);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while registering is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * 注册的action列表放在这里
     */
    public static void registerBuiltinComponents() {

        // Repeated calls do nothing once a first call has completed.
        if (initialized) {
            return;
        }

        registerActionHandler("open_url", null);
        registerHandler("CMYAPNGView", new CMYAPNGViewAdvancedConstructor());
        registerHandler("TImageView", new TImageViewConstructor());
        registerHandler("CMYTopicTextView", new CMYNoteTextViewConstructor());
        registerHandler("CMYVideoView", new CMYVideoViewConstructor());
        registerHandler("CMYTextView", new CMYTextView());

        initialized = true;
    }
}
