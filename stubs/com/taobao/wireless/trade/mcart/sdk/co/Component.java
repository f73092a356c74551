// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): one part of the cart's structure, with its tag, id, parent
// and whether it can be edited.
package com.taobao.wireless.trade.mcart.sdk.co;

public class Component {
    protected String tag;
    protected String componentId;
    protected Component parent;
    protected boolean editable;

    public String getTag() {
        return tag;
    }

    public String getComponentId() {
        return componentId;
    }

    public Component getParent() {
        return parent;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Which corners of a card-like row are rounded. */
    public enum CornerType {
        NONE, TOP, BOTTOM, BOTH
    }
}
