package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

/** A bottom-bar icon button (type 20017): the template's "text" (its icon glyph), else nothing. */
public class BottomBarHolder20017 extends BottomBarTextHolder {

    public BottomBarHolder20017(Context context) {
        super(context, "");
    }
}
