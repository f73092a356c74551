package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

/** The bottom bar's supermarket cart button (type 20013): a text button labelled "加入超市购物车" unless the template gives a text. */
public class BottomBarHolder20013 extends BottomBarTextHolder {

    public BottomBarHolder20013(Context context) {
        super(context, "加入超市购物车");
    }
}
