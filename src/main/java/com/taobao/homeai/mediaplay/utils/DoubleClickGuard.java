/*
 * Tells whether a click repeats the last accepted click on the same view id within a given number
 * of milliseconds. The time and id of that click are kept in static fields shared by all callers.
 */
package com.taobao.homeai.mediaplay.utils;

import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 过滤连续多次点击
 */
public class DoubleClickGuard {

  public static transient volatile IpChange $ipChange;
    private static long lastClickTime;
    private static int lastClickViewId;

    /**
     * @param view
     * @param delta  两次点击间隔不能少于多少毫秒
     * @return boolean
     */
  public static boolean isDoubleClick(View view, long delta) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      return ((Boolean) $ipChange.ipc$dispatch("a.(Landroid/view/View;J)Z", new Object[]{view, new Long(delta)})).booleanValue();
    }

    int viewId = view.getId();
    long timeD;
        long currentTime = System.currentTimeMillis();
        timeD = Math.abs(currentTime - lastClickTime);
        // A rejected click does not move lastClickTime. With delta 500, clicks at 1000 and 1300 on
        // one view give true, and a third at 1600 gives false because 600 is not below 500.
        if (timeD < delta && viewId == lastClickViewId) {
            return true;
        }
        lastClickTime = currentTime;
        lastClickViewId = viewId;
        return false;
    }

}
