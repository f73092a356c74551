// Stand-in for the uikit dialog's list item kinds.
package com.taobao.uikit.extend.component.unify.Dialog;

public enum TBSimpleListItemType {
    NORMAL
}
