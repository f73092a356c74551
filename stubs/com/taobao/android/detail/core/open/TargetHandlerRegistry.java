// Stand-in for the detail SDK's open API TargetHandlerRegistry: the target handler the host registered for a page.
package com.taobao.android.detail.core.open;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class TargetHandlerRegistry {
    private static final Map<Context, TargetHandler> HANDLERS = new WeakHashMap<>();

    public static void register(Context context, TargetHandler handler) {
        HANDLERS.put(context, handler);
    }

    /** Null while the host registered none for the page. */
    public static TargetHandler find(Context context) {
        return HANDLERS.get(context);
    }
}
