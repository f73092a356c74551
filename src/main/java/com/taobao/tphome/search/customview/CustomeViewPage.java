/*
 * Lets paging be switched off: when off, the pager ignores drags itself but still passes touches
 * to its children.
 */
package com.taobao.tphome.search.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *
 *@desc :自定义ViewPage，让ViewPage控制左右滑动和拦截Touch事件
 */
public class CustomeViewPage extends ViewPager {
    /**
     * True by default, so it pages normally until setScrollble(false).
     */
    private boolean isCanScroll = true;

    public CustomeViewPage(Context context) {
        super(context);
    }

    public CustomeViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(isCanScroll) {
            return super.onTouchEvent(ev);
        } else {
            return true; //禁止滑动时消费事件
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // When off it never intercepts, so children get every gesture first; whatever they leave
        // unhandled reaches onTouchEvent and is dropped there.
        if(isCanScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false; //不拦截，交给子视图处理
        }
    }

    public boolean isScrollble() {
        return isCanScroll;
    }

    public void setScrollble(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

}
