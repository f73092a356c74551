/*
 * Locates scrollable views in a hierarchy and asks whether any of those under a touch point can
 * still scroll in a given direction. collectScrollableViews builds the candidate list depth first,
 * and findViewsAt filters it by screen bounds. Each canScroll method then tests the list from its
 * end backward and stops at the first view that can scroll. Here "Start" means left and "End"
 * means right.
 */
package app.support;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.ScrollingView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class ScrollTargetFinder {
  public static boolean canScrollStartAt(@NonNull List<View> scrollables, float x, float y,
      boolean recursive) {
    return canScrollStart(findViewsAt(scrollables, x, y), recursive);
  }

  public static boolean canScrollStart(@NonNull List<View> scrollables, boolean recursive) {
    boolean canScroll = false;
    // Walking backward undoes the reversal made by findViewsAt, so views are tried in collection
    // order, outer containers before the views nested in them. An empty list yields false.
    for (int i = scrollables.size() - 1; i >= 0; i--) {
      canScroll = ScrollChecker2.canScrollLeft(scrollables.get(i));
      if (canScroll) {
        break;
      }
    }
    return canScroll;
  }

  public static boolean canScrollDownAt(@NonNull List<View> scrollables, float x, float y,
      boolean recursive) {
    return canScrollDown(findViewsAt(scrollables, x, y), recursive);
  }

  public static boolean canScrollDown(@NonNull List<View> scrollables, boolean recursive) {
    boolean canScroll = false;
    for (int i = scrollables.size() - 1; i >= 0; i--) {
      canScroll = ScrollChecker2.canScrollDown(scrollables.get(i));
      if (canScroll) {
        break;
      }
    }
    return canScroll;
  }

  public static boolean canScrollEndAt(@NonNull List<View> scrollables, float x, float y,
      boolean recursive) {
    return canScrollEnd(findViewsAt(scrollables, x, y), recursive);
  }

  public static boolean canScrollEnd(@NonNull List<View> scrollables, boolean recursive) {
    boolean canScroll = false;
    for (int i = scrollables.size() - 1; i >= 0; i--) {
      canScroll = ScrollChecker2.canScrollRight(scrollables.get(i));
      if (canScroll) {
        break;
      }
    }
    return canScroll;
  }

  public static boolean canScrollUpAt(@NonNull List<View> scrollables, float x, float y,
      boolean recursive) {
    return canScrollUp(findViewsAt(scrollables, x, y), recursive);
  }

  public static boolean canScrollUp(@NonNull List<View> scrollables, boolean recursive) {
    boolean canScroll = false;
    for (int i = scrollables.size() - 1; i >= 0; i--) {
      canScroll = ScrollChecker2.canScrollUp(scrollables.get(i));
      if (canScroll) {
        break;
      }
    }
    return canScroll;
  }

  public static void collectScrollableViews(@NonNull ViewGroup parent,
      @NonNull List<View> scrollableViews) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      // Invisible or gone children are skipped together with their whole subtree. A scrollable
      // parent is added before its descendants, so outer views come first in the list.
      if (child.getVisibility() == View.VISIBLE) {
        if (isScrollableView(child)) {
          scrollableViews.add(child);
        }
        if (child instanceof ViewGroup) {
          collectScrollableViews((ViewGroup) child, scrollableViews);
        }
      }
    }
  }

  public static boolean isScrollableView(@NonNull View view) {
    return view instanceof ScrollView || view instanceof HorizontalScrollView
        || view instanceof AbsListView || view instanceof ViewPager || view instanceof WebView
        || view instanceof ScrollingView;
  }

  @NonNull public static List<View> findViewsAt(@NonNull List<View> views, float x, float y) {
    List<View> targets = new ArrayList<>(views.size());
    // Iterating backward means the returned list is in reverse order relative to the input.
    for (int i = views.size() - 1; i >= 0; i--) {
      View view = views.get(i);
      Rect bounds = new Rect();
      int[] scrollableLoc = new int[2];
      view.getLocationOnScreen(scrollableLoc);
      bounds.set(scrollableLoc[0], scrollableLoc[1], scrollableLoc[0] + view.getWidth(),
          scrollableLoc[1] + view.getHeight());
      // The float coordinates are truncated, and Rect.contains excludes the right and bottom
      // edges. Example: a view at (100,200) that is 50 wide and 40 tall contains (149.9, 239) but
      // not (150, 239).
      if (bounds.contains((int) x, (int) y)) {
        targets.add(view);
      }
    }
    return targets;
  }
}
