// Stand-in for the Ultron view framework's instance (com.alibaba.android.ultron.vfw.instance): the registered view holder creators, the tracking subscriber, the event center and the component type mapping.
package com.alibaba.android.ultron.vfw.instance;

import android.content.Context;

import com.alibaba.android.ultron.event.base.e;
import com.alibaba.android.ultron.event.n;
import com.alibaba.android.ultron.vfw.viewholder.d;

import java.util.HashMap;
import java.util.Map;

public class b {

    /** Event type the tracking subscriber is registered for. */
    public static final String USER_TRACK = "userTrack";

    private final Map<String, d> creators = new HashMap<>();
    private final e eventCenter;
    private final TypeMapping typeMapping = new TypeMapping();

    public b(Context context) {
        eventCenter = new e(context, this);
    }

    /** Registers the holder creator for a component key. */
    public void a(String key, d creator) {
        creators.put(key, creator);
    }

    /** Registers the subscriber that tracks the components' user-track events. */
    public void a(n trackSubscriber) {
        eventCenter.a(USER_TRACK, trackSubscriber);
    }

    public e d() {
        return eventCenter;
    }

    /** The event center, as d() gives it. */
    public e getEventHandler() {
        return eventCenter;
    }

    public TypeMapping l() {
        return typeMapping;
    }

    /** Component type to holder key. */
    public static class TypeMapping {

        private final Map<String, String> types = new HashMap<>();

        public Map<String, String> a() {
            return types;
        }
    }

    private final com.taobao.android.dinamicx.DxEngine dxEngine = new com.taobao.android.dinamicx.DxEngine();

    /** The DinamicX engine of the page. */
    public com.taobao.android.dinamicx.DxEngine getDxEngine() {
        return dxEngine;
    }
}
