/*
 * A ViewPager whose swiping can be switched off at run time through one flag. While the flag is
 * false, touches on the pager neither turn pages nor get taken from its child views. While it is
 * true, both touch methods defer to ViewPager.
 */
package com.taobao.tphome.search.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPage extends ViewPager {

    /**
     * 是否可以进行滑动
     */
    private boolean isCanScroll = true;

    public CustomViewPage(Context context) {
        super(context);
    }
    
    public CustomViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With scrolling off, returning true consumes the gesture, so ViewPager never drags or
        // flings to another page.
        if (isCanScroll) {
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while scrolling is off leaves every touch with the children, so taps and
        // inner scrolls still work.
        if (isCanScroll) {
            return super.onInterceptTouchEvent(event);
        } else {
            return false;
        }
    }

    public boolean isScrollble() {
        return isCanScroll;
    }

    /**
     * 是否可以滚动
     */
    public void setScrollble(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
