package com.taobao.android.detail.kit.subitem;

import app.support.DeviceInfo2;

/**
 * Sizes shared by the main-picture gallery's pages.
 */
public class SubItemConstants {

    /** The gap between two pages of the gallery, in px. */
    public static final int ITEM_SPACING = DeviceInfo2.toPx(10);
}
