package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

/** The bottom bar's not-yet-on-sale button (type 20016): a text button labelled "即将开始" unless the template gives a text. */
public class BottomBarHolder20016 extends BottomBarTextHolder {

    public BottomBarHolder20016(Context context) {
        super(context, "即将开始");
    }
}
