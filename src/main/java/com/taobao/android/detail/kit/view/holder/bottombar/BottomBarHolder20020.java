package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

/** The bottom bar's gradient buy button (type 20020): a text button labelled "立即购买" unless the template gives a text. */
public class BottomBarHolder20020 extends BottomBarTextHolder {

    public BottomBarHolder20020(Context context) {
        super(context, "立即购买");
    }
}
