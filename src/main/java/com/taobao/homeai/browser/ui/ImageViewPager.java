/*
 * A ViewPager for browsing images that also holds whichever ImageTouchView the caller marks as
 * current.
 */
package com.taobao.homeai.browser.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 图片浏览的翻页容器，记住当前页的图片
 */
public class ImageViewPager extends ViewPager {

    /**
     * Null until setCurrentView is called; the pager never updates it on its own when the page
     * changes.
     */
    private ImageTouchView currentView;

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTouchView getCurrentView() {
        return currentView;
    }

    public void setCurrentView(ImageTouchView currentView) {
        this.currentView = currentView;
    }
}
