package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

/**
 * The title bar of a tools frame: the simple bar's back, more and card actions. Built on a bar's content view, it takes
 * that view's context.
 */
public class TabTitleBar extends SimpleNavBarWidget {

    public TabTitleBar(Context context) {
        super(context);
    }

    public TabTitleBar(View contentView) {
        super(contentView.getContext());
    }
}
