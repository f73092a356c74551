/*
 * Adds no behaviour of its own: all three constructors forward straight to TabLayout, which does
 * all the tab and ViewPager work.
 */
package com.taobao.homeai.view.tablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * 页面容器使用的标签栏，沿用 TabLayout 的标签与 ViewPager 联动
 */
public class ExTabLayout extends TabLayout {

    public ExTabLayout(Context context) {
        super(context);
    }

    public ExTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
