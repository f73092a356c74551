// Stand-in for the uikit dialog's list item: its text and kind.
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBSimpleListItem {
    private final String text;
    private final TBSimpleListItemType type;

    public TBSimpleListItem(String text, TBSimpleListItemType type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }
}
