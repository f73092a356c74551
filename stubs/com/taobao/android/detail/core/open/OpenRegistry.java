// Stand-in for the detail SDK's open registry (com.taobao.android.detail.core.open): per
// page, the popup handlers the app hands in by popup type, kept in the SDK's PopupRegistry.
package com.taobao.android.detail.core.open;

import android.content.Context;

import com.taobao.android.detail.core.detail.popup.PopupHandler;
import com.taobao.android.detail.core.detail.popup.PopupRegistry;

import java.util.Map;
import java.util.WeakHashMap;

public class OpenRegistry {
    private static final Map<Context, OpenRegistry> REGISTRIES = new WeakHashMap<>();

    private final PopupRegistry popupRegistry = new PopupRegistry();

    public static synchronized OpenRegistry getInstance(Context context) {
        OpenRegistry registry = REGISTRIES.get(context);
        if (registry == null) {
            registry = new OpenRegistry();
            REGISTRIES.put(context, registry);
        }
        return registry;
    }

    public void registerPopupHandler(String popType, PopupHandler handler) {
        popupRegistry.register(popType, handler);
    }

    public PopupHandler getPopupHandler(String popType) {
        return popupRegistry.find(popType);
    }
}
