package com.alibaba.triver.kit.widget;

import android.content.Context;

/**
 * The loading title bar of a standard mini-app: the simple bar's back, more and card actions, its title view the loading bar.
 */
public class StandardTitleBar extends SimpleNavBarWidget {

    public StandardTitleBar(Context context) {
        super(context);
    }
}
