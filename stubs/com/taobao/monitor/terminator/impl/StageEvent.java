// Stand-in for the white-page monitor's stage event: what happened on a page (category, type, name, message, parameters) and when (uptime).
package com.taobao.monitor.terminator.impl;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class StageEvent {

    private final String category;
    private final String type;
    private final String name;
    private final String message;
    private final Map<String, Object> params;
    private final long time;

    public StageEvent(String category, String type, String name, String message, Map<String, Object> params) {
        this.category = category;
        this.type = type;
        this.name = name;
        this.message = message;
        this.params = params == null ? new HashMap<String, Object>() : params;
        this.time = SystemClock.uptimeMillis();
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public long getTime() {
        return time;
    }
}
