/*
 * A LinearLayout container that pushes its selected state down to its direct children, so the text
 * and icons inside restyle together.
 */
package com.taobao.tphome.search.customview.filter.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FilterTabTextView extends LinearLayout {
    public FilterTabTextView(Context context) {
        super(context);

    }

    public FilterTabTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public FilterTabTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Only immediate children are reached, and only those present at call time. Children added
     * later keep their own selected state until the next call.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setSelected(selected);
        }
    }
}
