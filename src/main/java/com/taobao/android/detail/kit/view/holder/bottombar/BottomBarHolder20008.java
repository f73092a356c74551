package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

/** The bottom bar's favourite button (type 20008): a text button labelled "收藏" unless the template gives a text. */
public class BottomBarHolder20008 extends BottomBarTextHolder {

    public BottomBarHolder20008(Context context) {
        super(context, "收藏");
    }
}
