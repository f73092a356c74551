/*
 * ViewPager whose paging by touch can be switched off with setDisableTouch; while off it neither
 * intercepts nor consumes touches, so they stay with child views or go back to parent views.
 */
package com.taobao.tphome.item_detail.component.header;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DetailViewPager extends ViewPager {

    public DetailViewPager(Context context) {
        super(context);
    }

    public DetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 为 true 时不处理 touch 事件 */
    private boolean disableTouch = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the whole gesture to child views, such as a page's own content.
        if (disableTouch) return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (disableTouch) return false;
        return super.onTouchEvent(ev);
    }

    /**
     * @param disableTouch true 则禁用该 ViewPager 的 touch 事件
     */
    public void setDisableTouch(boolean disableTouch) {
        this.disableTouch = disableTouch;
    }
}
