/*
 * A CoordinatorLayout that declines to intercept gestures moving more sideways than up or down,
 * leaving horizontal swipes to its child views. Vertical drags and every other action still go
 * through CoordinatorLayout's own interception. Dispatch and touch handling delegate directly to
 * the superclass, and getActionName turns an action code into a readable label.
 */
package com.taobao.tphome.common.uikit.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomCoordinatorLayout extends CoordinatorLayout {
  private final String TAG = "MyCoordinator";
  public CustomCoordinatorLayout(Context context) {
    super(context);
  }

  public CustomCoordinatorLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public interface OnCoordLayoutTouchListener {

  }

  private OnCoordLayoutTouchListener mCoordLayoutTouchListener;

  public void setMyCoordLayoutTouchListener(OnCoordLayoutTouchListener coordLayoutTouchListener) {
    this.mCoordLayoutTouchListener = coordLayoutTouchListener;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    boolean ret = super.dispatchTouchEvent(ev);
    return ret;
  }

  /**
   * Raw screen coordinates of the last ACTION_DOWN; raw values keep the comparison independent of
   * this view's own position.
   */
  private int mDownRawX;
  private int mDownRawY;

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // getAction is compared without masking, so pointer-indexed actions such as a second finger
    // down fall through to the superclass.
    int action = event.getAction();
    boolean ret = false;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        mDownRawX = (int) event.getRawX();
        mDownRawY = (int) event.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        int currX = (int) event.getRawX();
        int currY = (int) event.getRawY();
        // Horizontal drags are left to the children
        if (Math.abs(currX - mDownRawX) > Math.abs(Math.abs(currY - mDownRawY))) {
          // A move from (100,200) to (160,220) gives 60 > 20, so false is returned without asking
          // the superclass; equal distances go on to the superclass.
          ret = false;
          return ret;
        }
        break;
    }
    // DOWN always reaches this call, so the superclass sees the start of every gesture.
    ret = super.onInterceptTouchEvent(event);
    return  ret;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean ret = super.onTouchEvent(event);
    return ret;
  }

  /**
   * Returns an empty string for any action other than down, move, up or cancel, including pointer
   * actions, because the raw getAction value is compared.
   */
  public String getActionName(MotionEvent event) {
    int action = event.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        return "ACTION_DOWN";
      case MotionEvent.ACTION_MOVE:
        return "ACTION_MOVE";
      case MotionEvent.ACTION_UP:
        return "ACTION_UP";
      case MotionEvent.ACTION_CANCEL:
        return "ACTION_CANCEL";
    }
    return "";
  }
}
