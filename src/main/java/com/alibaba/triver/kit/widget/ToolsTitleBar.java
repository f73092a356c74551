package com.alibaba.triver.kit.widget;

import android.content.Context;

/**
 * The loading title bar of a tools mini-app: the simple bar's back, more and card actions, its title view the loading bar.
 */
public class ToolsTitleBar extends SimpleNavBarWidget {

    public ToolsTitleBar(Context context) {
        super(context);
    }
}
