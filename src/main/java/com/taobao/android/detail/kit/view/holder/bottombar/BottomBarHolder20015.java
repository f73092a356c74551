package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

/** The bottom bar's presale deposit button (type 20015): a text button labelled "支付定金" unless the template gives a text. */
public class BottomBarHolder20015 extends BottomBarTextHolder {

    public BottomBarHolder20015(Context context) {
        super(context, "支付定金");
    }
}
