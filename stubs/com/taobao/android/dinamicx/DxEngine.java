// Stand-in for the DinamicX engine as an Ultron page holds it (com.taobao.android.dinamicx): the
// page's own DinamicX event handlers, by class name.
package com.taobao.android.dinamicx;

import java.util.LinkedHashMap;
import java.util.Map;

public class DxEngine {

    private final Map<String, Object> eventHandlers = new LinkedHashMap<>();

    public void registerEventHandler(Object handler) {
        eventHandlers.put(handler.getClass().getName(), handler);
    }

    public Map<String, Object> getEventHandlers() {
        return eventHandlers;
    }
}
