package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.view.View;

/**
 * The title bar of a simple frame: the simple bar's back, more and card actions. Built on a bar's content view, it takes
 * that view's context.
 */
public class SimpleTitleBar extends SimpleNavBarWidget {

    public SimpleTitleBar(Context context) {
        super(context);
    }

    public SimpleTitleBar(View contentView) {
        super(contentView.getContext());
    }
}
