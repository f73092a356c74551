package com.taobao.tphome.common.uikit.xpopup.enums;

/**
 * Where a popup is placed against its anchor view.
 */
public enum PopupPosition {
    Bottom
}
