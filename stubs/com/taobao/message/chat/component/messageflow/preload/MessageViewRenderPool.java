// Stand-in for the message chat kit's pre-render pool: item layouts inflated ahead of use, handed out once each.
package com.taobao.message.chat.component.messageflow.preload;

import android.view.LayoutInflater;
import android.view.View;

import com.taobao.message.kit.util.Env;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class MessageViewRenderPool {
    private final Map<String, Integer> layouts = new HashMap<>();
    private final Map<String, ArrayDeque<View>> views = new HashMap<>();

    public void register(String name, MessageViewRenderType type, int layoutId) {
        layouts.put(name + type, layoutId);
    }

    /** Inflates count views of the registered layout ahead of use. */
    public void preRender(String name, MessageViewRenderType type, int count) {
        Integer layout = layouts.get(name + type);
        if (layout == null || Env.getApplication() == null) {
            return;
        }
        ArrayDeque<View> pooled = views.get(name + type);
        if (pooled == null) {
            pooled = new ArrayDeque<>();
            views.put(name + type, pooled);
        }
        for (int i = 0; i < count; i++) {
            pooled.add(LayoutInflater.from(Env.getApplication()).inflate(layout, null, false));
        }
    }

    /** A pre-rendered view, or null when none is left. */
    public View acquire(String name, MessageViewRenderType type) {
        ArrayDeque<View> pooled = views.get(name + type);
        return pooled == null ? null : pooled.poll();
    }
}
