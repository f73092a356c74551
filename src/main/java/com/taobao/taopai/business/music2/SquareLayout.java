/*
 * Relative layout that measures itself as a square sized by the width constraint it is given,
 * unless $ipChange takes the call.
 */
package com.taobao.taopai.business.music2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.IpChange;

public class SquareLayout extends RelativeLayout {

    public static transient volatile IpChange $ipChange;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
        } else {
            // The width spec is used for both dimensions to keep the layout square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
