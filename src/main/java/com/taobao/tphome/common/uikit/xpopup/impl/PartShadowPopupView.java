package com.taobao.tphome.common.uikit.xpopup.impl;

import android.content.Context;

import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;

/**
 * A popup whose content hangs below its anchor over a dimmed rest of the window.
 */
public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
    }
}
