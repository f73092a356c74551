/*
 * Answers whether a view can still scroll in a direction, where a negative direction means up or
 * left and a positive one means down or right. Views that implement ScrollingView are judged from
 * their computed offset, range and extent, and other views defer to the platform's
 * canScrollVertically or canScrollHorizontally.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.v4.view.ScrollingView;
import android.view.View;

public class ScrollChecker2 {
  public static boolean canScrollUp(@NonNull View view) {
    return canScrollVertically(view, -1);
  }

  public static boolean canScrollDown(@NonNull View view) {
    return canScrollVertically(view, 1);
  }

  public static boolean canScrollLeft(@NonNull View view) {
    return canScrollHorizontally(view, -1);
  }

  public static boolean canScrollRight(@NonNull View view) {
    return canScrollHorizontally(view, 1);
  }

  public static boolean canScrollHorizontally(@NonNull View view, int direction) {
    if (view instanceof ScrollingView) {
      return canScrollHorizontallyCompat((ScrollingView) view, direction);
    } else {
      return view.canScrollHorizontally(direction);
    }
  }

  public static boolean canScrollVertically(@NonNull View view, int direction) {
    if (view instanceof ScrollingView) {
      return canScrollVerticallyCompat((ScrollingView) view, direction);
    } else {
      return view.canScrollVertically(direction);
    }
  }

  /**
   * The usable range is the content range minus the extent, which is the largest possible offset.
   * Example: with a range of 1000 and an extent of 400 the usable range is 600, so an offset of 0
   * cannot go left and an offset of 599 cannot go right. A usable range of exactly 0 means the
   * content fits, so the answer is false.
   */
  private static boolean canScrollHorizontallyCompat(@NonNull ScrollingView view, int direction) {
    final int offset = view.computeHorizontalScrollOffset();
    final int range =
        view.computeHorizontalScrollRange() - view.computeHorizontalScrollExtent();
    if (range == 0) {
      return false;
    }
    if (direction < 0) {
      return offset > 0;
    } else {
      return offset < range - 1;
    }
  }

  private static boolean canScrollVerticallyCompat(@NonNull ScrollingView view, int direction) {
    final int offset = view.computeVerticalScrollOffset();
    final int range =
        view.computeVerticalScrollRange() - view.computeVerticalScrollExtent();
    if (range == 0) {
      return false;
    }
    if (direction < 0) {
      return offset > 0;
    } else {
      return offset < range - 1;
    }
  }
}
