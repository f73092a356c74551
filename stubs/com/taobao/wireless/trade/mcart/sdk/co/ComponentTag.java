// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the kinds of cart components by their tag text.
package com.taobao.wireless.trade.mcart.sdk.co;

public enum ComponentTag {
    ALL_ITEM("allItem"), BUNDLE("bundle"), FOOTER("footer"), UNKNOWN("");

    private final String desc;

    ComponentTag(String desc) {
        this.desc = desc;
    }

    public static ComponentTag getComponentTagByDesc(String desc) {
        for (ComponentTag tag : values()) {
            if (tag.desc.equals(desc)) {
                return tag;
            }
        }
        return UNKNOWN;
    }
}
