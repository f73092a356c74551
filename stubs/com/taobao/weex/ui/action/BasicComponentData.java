// Stand-in for the Weex rendering engine: the data a component is created with (ref, type, parent, attributes, styles,
// events).
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BasicComponentData<T> {

    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;
    private final com.taobao.weex.dom.WXAttr attrs = new com.taobao.weex.dom.WXAttr();
    private final Map<String, Object> styles = new HashMap<>();
    private final com.taobao.weex.dom.WXEvent events = new com.taobao.weex.dom.WXEvent();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }

    public com.taobao.weex.dom.WXAttr getAttrs() {
        return attrs;
    }

    public void addAttr(Map<String, ?> attrs) {
        if (attrs != null) {
            this.attrs.putAll(attrs);
        }
    }

    public Map<String, Object> getStyles() {
        return styles;
    }

    public void addStyle(Map<String, ?> styles) {
        if (styles != null) {
            this.styles.putAll(styles);
        }
    }

    public com.taobao.weex.dom.WXEvent getEvents() {
        return events;
    }

    public void addEvent(Set<String> events) {
        if (events != null) {
            for (String event : events) {
                this.events.addEvent(event);
            }
        }
    }
}
