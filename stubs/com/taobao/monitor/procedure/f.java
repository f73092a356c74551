// Stand-in for the APM procedure: a named span that collects properties between begin and end; uploads nothing.
package com.taobao.monitor.procedure;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class f {

    private final String name;

    private final l config;

    private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    private boolean begun;

    private boolean ended;

    f(String name, l config) {
        this.name = name;
        this.config = config;
    }

    /**
     * Begins the procedure.
     */
    public synchronized f b() {
        begun = true;
        return this;
    }

    /**
     * Adds a property; ignored after the end.
     */
    public synchronized f a(String key, Object value) {
        if (!ended && key != null) {
            properties.put(key, value);
        }
        return this;
    }

    /**
     * Ends the procedure, once.
     */
    public synchronized f d() {
        if (begun && !ended) {
            ended = true;
            Log.d("Procedure", name + " " + properties);
        }
        return this;
    }
}
