// Stand-in for the Weex rendering engine: the data a component is created with (ref, type, parent, attributes).
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

public class BasicComponentData<T> {

    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;
    private final Map<String, Object> attrs = new HashMap<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
