// Stand-in for the Weex rendering engine: the data a component is created with (ref, type, parent, attributes).
package com.taobao.weex.ui.action;

public class BasicComponentData<T> {

    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;
    private final com.taobao.weex.dom.WXAttr attrs = new com.taobao.weex.dom.WXAttr();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        this.mRef = ref;
        this.mComponentType = componentType;
        this.mParentRef = parentRef;
    }

    public com.taobao.weex.dom.WXAttr getAttrs() {
        return attrs;
    }
}
