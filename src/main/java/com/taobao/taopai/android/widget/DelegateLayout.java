package com.taobao.taopai.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are placed by a delegate (the record pages' camera area binding);
 * without one it lays out as a FrameLayout.
 */
public class DelegateLayout extends FrameLayout {

    public interface Delegate {
        void onLayout(DelegateLayout layout, boolean changed, int left, int top, int right, int bottom);
    }

    private Delegate delegate;

    public DelegateLayout(Context context) {
        super(context);
    }

    public DelegateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (delegate == null) {
            super.onLayout(changed, left, top, right, bottom);
        } else {
            delegate.onLayout(this, changed, left, top, right, bottom);
        }
    }
}
