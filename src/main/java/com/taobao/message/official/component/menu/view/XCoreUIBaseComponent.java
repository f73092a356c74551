package com.taobao.message.official.component.menu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A view made of its own layout: it inflates getLayoutResId() into itself, then hands the layout to onViewCreated.
 */
public abstract class XCoreUIBaseComponent extends FrameLayout {

    public XCoreUIBaseComponent(Context context) {
        this(context, null);
    }

    public XCoreUIBaseComponent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCoreUIBaseComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onViewCreated(LayoutInflater.from(context).inflate(getLayoutResId(), this, true));
    }

    public abstract int getLayoutResId();

    public abstract void onViewCreated(View rootView);
}
