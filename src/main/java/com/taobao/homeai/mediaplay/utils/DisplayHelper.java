/*
 * Converts density-independent pixel values into whole screen pixels using the default display's
 * metrics, which are read once when the helper is built from the application context. getInstance
 * keeps one shared helper. It is created on the first call that passes a non-null context and
 * returned to every later caller, whatever context they pass.
 */
package com.taobao.homeai.mediaplay.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.IpChange;

public class DisplayHelper {

  public static transient volatile IpChange $ipChange;
    private static DisplayHelper instance;

    private DisplayMetrics metrics = null;

    public DisplayHelper(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            metrics = new DisplayMetrics();
            if (null != wm.getDefaultDisplay()) {
                wm.getDefaultDisplay().getMetrics(metrics);
            }
        }
    }

    /**
     * Returns null while no helper exists and context is null. The second null check inside the
     * lock stops two threads that pass the outer check together from both creating a helper.
     */
    public static DisplayHelper getInstance(Context context) {
        if (null != $ipChange
            && $ipChange instanceof IpChange) {
          return (DisplayHelper) $ipChange.ipc$dispatch("a.(Landroid/content/Context;)Lcom/taobao/homeai/mediaplay/utils/f;", new Object[]{context});
        }

        if (null == instance) {
            synchronized (DisplayHelper.class) {
                if (null == instance) {
                  if (null != context) {
                    instance = new DisplayHelper(context);
                  }
                }
            }
        }
        return instance;
    }

  /**
   * dp转像素
   *
   * @param dpValue
   * @return
   */
  public int dp2px(float dpValue) {
    if (null != $ipChange
        && $ipChange instanceof IpChange) {
      return ((Number) $ipChange.ipc$dispatch("a.(F)I", new Object[]{this, new Float(dpValue)})).intValue();
    }

    // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at density
    // 2.75 gives 27.5 + 0.5 = 28.0, so 28.
    return (int) (dpValue * metrics.density + 0.5f);
  }
}
