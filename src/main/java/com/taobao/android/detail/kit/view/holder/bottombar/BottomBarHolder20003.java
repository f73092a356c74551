package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;

/** The bottom bar's seckill buy button (type 20003): a text button labelled "秒杀抢购" unless the template gives a text. */
public class BottomBarHolder20003 extends BottomBarTextHolder {

    public BottomBarHolder20003(Context context) {
        super(context, "秒杀抢购");
    }
}
