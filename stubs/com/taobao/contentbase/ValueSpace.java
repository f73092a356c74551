// Stand-in for the content SDK's config space (com.taobao.contentbase.ValueSpace): named values,
// looked up here first and then in the parent space.
package com.taobao.contentbase;

import java.util.HashMap;
import java.util.Map;

public class ValueSpace {

    private final ValueSpace parent;
    private final String name;
    private final Map<Object, Object> values = new HashMap<>();

    public ValueSpace(ValueSpace parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public void put(Object key, Object value) {
        values.put(key, value);
    }

    public Object get(Object key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return parent == null ? null : parent.get(key);
    }
}
