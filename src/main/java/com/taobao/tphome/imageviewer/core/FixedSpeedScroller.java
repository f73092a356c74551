/*
 * A Scroller whose every startScroll uses one stored duration in place of the one the caller asks
 * for, so all scrolls started through it take the same time. The duration is set with setmDuration
 * and starts at 0. When the static $ipChange hook is set, calls go to it, and ipc$super gives it a
 * path to the unmodified Scroller.startScroll.
 */
package com.taobao.tphome.imageviewer.core;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class FixedSpeedScroller extends Scroller {

  public transient static volatile IpChange $ipChange;

  /**
   * Milliseconds handed to Scroller for each scroll. It stays 0 until setmDuration is called, so
   * scrolls started before then are given zero duration.
   */
  private int mDuration = 0;

  public FixedSpeedScroller(Context context) {
    super(context);
  }

  public FixedSpeedScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }

  public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywhenstartscroller) {
    super(context, interpolator, flywhenstartscroller);
  }

  /**
   * Example: with mDuration at 600, a call asking for 250 ms runs for 600 ms; with mDuration left
   * at 0, it runs for 0 ms.
   */
  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("startScroll.(IIIII)V", new Object[]{this, new Integer(startX),
          new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)});
    } else {
      // Ignore received duration, use fixed one instead
      super.startScroll(startX, startY, dx, dy, mDuration);
    }
  }

  /**
   * The four-argument form would otherwise use Scroller's default duration. Routing it to the
   * five-argument super call makes it follow mDuration as well.
   */
  @Override
  public void startScroll(int startX, int startY, int dx, int dy) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("startScroll.(IIII)V", new Object[]{this, new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)});
    } else {
      super.startScroll(startX, startY, dx, dy, mDuration);
    }
  }

  /**
   * Set the fixed duration used for every scroll
   */
  public void setmDuration(int time) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("setmDuration.(I)V", new Object[]{this, new Integer(time)});
    } else {
      mDuration = time;
    }
  }

  public int getmDuration() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return ((Number) ipChange.ipc$dispatch("getmDuration.()I", new Object[]{this})).intValue();
    } else {
      return mDuration;
    }
  }

  /**
   * Only the name whose hash matches the constant is accepted. It runs Scroller.startScroll with
   * all five arguments, including the caller's duration, so the fixed-duration override is
   * skipped; any other name throws.
   */
  public static Object ipc$super(FixedSpeedScroller scroller, String name, Object... args)
      throws InstantReloadException {
    if (name.hashCode() != 948268333) {
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/imageviewer/core/FixedSpeedScroller"));
    }
    scroller.super$startScroll(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
        ((Number) args[2]).intValue(), ((Number) args[3]).intValue(), ((Number) args[4]).intValue());
    return null;
  }

  private void super$startScroll(int startX, int startY, int dx, int dy, int duration) {
    super.startScroll(startX, startY, dx, dy, duration);
  }
}
