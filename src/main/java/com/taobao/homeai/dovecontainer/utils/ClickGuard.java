/*
 * Tells whether a click repeats the last accepted click, meaning the same view id within the given
 * interval; the time and id live in static fields shared by every caller.
 */
package com.taobao.homeai.dovecontainer.utils;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 可根据不同 view 控制点击间隔时间
 */
public class ClickGuard {

    public static transient volatile IpChange $ipChange;

    private static long lastClickTime;
    private static int lastViewId;

    public static boolean isRepeatClick(View view, long interval) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("a.(Landroid/view/View;J)Z", new Object[]{view, Long.valueOf(interval)})).booleanValue();
        }
        int viewId = view.getId();
        long currentTime = System.currentTimeMillis();

        // Example: interval 500 with the last accepted click at 1000 on id 7. A click on id 7 at
        // 1300 returns true and keeps 1000, so the window counts from the last accepted click.
        // Math.abs also treats a backward clock jump as inside the window.
        if (Math.abs(currentTime - lastClickTime) < interval && viewId == lastViewId) {
            return true;
        } else {
            lastClickTime = currentTime;
            lastViewId = viewId;
            return false;
        }
    }
}
