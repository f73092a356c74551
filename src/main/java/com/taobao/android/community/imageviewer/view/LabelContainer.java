/*
 * Thin subclass of the label library's LabelContainer with the same behaviour: the one- and
 * two-argument constructors chain to the three-argument one with null attributes and style 0, and
 * touch dispatch is passed unchanged to the superclass.
 */
package com.taobao.android.community.imageviewer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LabelContainer extends com.taobao.android.label.LabelContainer {
    public LabelContainer(Context context) {
        this(context, null);
    }

    public LabelContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
