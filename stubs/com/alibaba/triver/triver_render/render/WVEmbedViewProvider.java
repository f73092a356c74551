// Stand-in for the mini-app engine's (Triver) web render: the embedded view classes a page may show, by their type.
package com.alibaba.triver.triver_render.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVEmbedViewProvider {
    private static final Map<String, String> VIEWS = new ConcurrentHashMap<>();

    public static void registerEmebedView(String type, String className) {
        VIEWS.put(type, className);
    }

    /** The class name of the embedded view of the type, or null. */
    public static String getEmbedView(String type) {
        return VIEWS.get(type);
    }
}
