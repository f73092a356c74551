package com.taobao.tphome.common.uikit.xpopup.enums;

/**
 * Where a popup opens relative to its anchor.
 */
public enum PopupPosition {
    Bottom
}
