/*
 * A CollapsingToolbarLayout that accepts an OnInterceptTouchListener through a setter and returns
 * the superclass's interception decision unchanged.
 */
package com.taobao.tphome.common.uikit.view;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomCollapsingToolbarLayout extends CollapsingToolbarLayout {

  /**
   * The interface declares no methods, so any object implementing it can be passed to the setter.
   */
  public interface OnInterceptTouchListener {
  }

  private OnInterceptTouchListener mListener;
  public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
    this.mListener = listener;
  }

  public CustomCollapsingToolbarLayout(Context context) {
    super(context);
  }

  public CustomCollapsingToolbarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // The result comes straight from CollapsingToolbarLayout, with no extra filtering added.
    boolean ret = super.onInterceptTouchEvent(event);
    return ret;
  }
}
