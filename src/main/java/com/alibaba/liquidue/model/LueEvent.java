/*
 * Named event with a parameter map that strategy rules are tested against.
 */
package com.alibaba.liquidue.model;

import java.util.HashMap;
import java.util.Map;

/*
 普通事件
 */
public class LueEvent {
    private Map<String, Object> params = new HashMap<>();
    private String name;

    public LueEvent(String name, Map<String, Object> params) {
        this.name = name;
        // The passed map replaces the default empty map, so a null argument leaves params null.
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
