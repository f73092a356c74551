/*
 * A LinearLayout for filter tabs, so one setSelected call on the tab restyles every view inside
 * it.
 */
package com.taobao.tphome.common.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 *
 * 透传selected事件到所有子View
 */
public class FilterTabTextView extends LinearLayout{
    public FilterTabTextView(Context context) {
        super(context);
    }

    public FilterTabTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterTabTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Only direct children are set here; a child that is itself this type passes the state
        // further down.
        for(int i=0;i<getChildCount();i++){
            getChildAt(i).setSelected(selected);
        }
    }
}
