package com.taobao.tphome.common.uikit.xpopup.impl;

import android.content.Context;
import android.graphics.Color;

import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;

/**
 * A popup under its anchor whose content sits on a shade over the rest of the window.
 */
public class PartShadowPopupView extends BasePopupView {

    public PartShadowPopupView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#66000000"));
    }
}
