/*
 * A ViewPager whose paging can be switched off. While isCanScroll is false, the pager takes no
 * touch events away from its children and uses none of them to change page, so it stays where it
 * is while children still get their touches. The flag starts true. Each method first hands its
 * call to $ipChange.ipc$dispatch when that static field holds an instance, and otherwise runs its
 * own body.
 */
package com.taobao.tphome.mine.collection.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.IpChange;

public class NoScrollViewPager extends ViewPager {
    public static transient volatile IpChange $ipChange;
    private float beforeX;
    private float beforeY;
    /**
     * Read on every touch event, so a change applies from the next event. Clearing it does not
     * move the pager to another page.
     */
    private boolean isCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.support.v4.view.ViewPager, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, motionEvent})).booleanValue();
        } else if (this.isCanScroll) {
            return super.onTouchEvent(motionEvent);
        } else {
            // Returning true consumes the event without passing it to ViewPager, so no drag or
            // fling can change the page.
            return true;
        }
    }

    @Override // android.support.v4.view.ViewPager, android.view.ViewGroup
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, motionEvent})).booleanValue();
        } else if (this.isCanScroll) {
            return super.onInterceptTouchEvent(motionEvent);
        } else {
            // Returning false leaves every event with the children, so taps and scrolling inside a
            // page still work.
            return false;
        }
    }

    public boolean isScrollble() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.isCanScroll;
        }
        return ((Boolean) ipChange.ipc$dispatch("isScrollble.()Z", new Object[]{this})).booleanValue();
    }

    public void setScrollble(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setScrollble.(Z)V", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.isCanScroll = z;
    }
}
