package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

/** The bottom bar's on-sale reminder button (type 20018): a text button labelled "开售提醒" unless the template gives a text. */
public class BottomBarHolder20018 extends BottomBarTextHolder {

    public BottomBarHolder20018(Context context) {
        super(context, "开售提醒");
    }
}
