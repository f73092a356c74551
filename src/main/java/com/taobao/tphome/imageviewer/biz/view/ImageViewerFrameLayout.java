/*
 * A FrameLayout that still dispatches touches to its children but reports every event as consumed,
 * so touches landing on it are not passed on to views it covers. Each method defers to the static
 * $ipChange hook when one is set.
 */
package com.taobao.tphome.imageviewer.biz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

//这里继承Framelayout主要是为了重写dispatchTouchEvent事件，位于底部的ui不需要响应touch事件
public class ImageViewerFrameLayout extends FrameLayout {

  public transient static volatile IpChange $ipChange;

  public ImageViewerFrameLayout(Context context) {
    super(context);
  }

  public ImageViewerFrameLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public ImageViewerFrameLayout(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
  }

  /**
   * The child result is discarded and true is returned even when no child handled the event. The
   * parent therefore keeps routing the rest of the gesture here, and views behind this layout
   * never get the down event.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (boolean) ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z",
          new Object[]{this, ev});
    }
    super.dispatchTouchEvent(ev);
    return true;
  }

  /**
   * Accepts only the name whose hash matches the one constant, dispatching args[0] through
   * FrameLayout's own dispatchTouchEvent and boxing the result; any other name throws.
   */
  public static Object ipc$super(ImageViewerFrameLayout layout, String name, Object... args)
      throws InstantReloadException {
    if (name.hashCode() != 2075560917) {
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/imageviewer/biz/view/ImageViewerFrameLayout"));
    }
    boolean dispatched = layout.super$dispatchTouchEvent((MotionEvent) args[0]);
    return new Boolean(dispatched);
  }

  private boolean super$dispatchTouchEvent(MotionEvent ev) {
    return super.dispatchTouchEvent(ev);
  }
}
