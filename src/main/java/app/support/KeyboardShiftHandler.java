/*
 * Keeps a mapped view above the on-screen keyboard by shifting a container view, either by
 * animating its scrollY or its translationY. Each global layout pass compares the window's visible
 * display frame with the root view's height to decide whether the keyboard is up. While it is up,
 * the handler finds the focused view among the map's keys and grows or shrinks the running
 * shiftOffset so that the mapped view's bottom lines up with the visible bottom. When the keyboard
 * goes away, the offset is reset to zero. A focus change while the keyboard is up posts
 * delayedRefocus after 100 ms, and the next layout pass cancels it before readjusting.
 */
package app.support;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;

import java.util.Iterator;
import java.util.Map;

public final class KeyboardShiftHandler implements ViewTreeObserver.OnGlobalFocusChangeListener,
    ViewTreeObserver.OnGlobalLayoutListener {

  private Map<View, View> focusTargetMap;
  private int shiftOffset;
  private boolean keyboardShown;
  private long animationDuration;
  private Window rootWindow;
  private View rootView;
  private boolean useScrollShift;
  @Nullable private View shiftTarget;
  private Runnable delayedRefocus;
  private boolean refocusPending;

  @Override public void onGlobalLayout() {
    if (this.isKeyboardShown()) {
      if (!this.keyboardShown) {
        this.keyboardShown = true;
      }

      // Layout passes do nothing without a container to shift. A pending delayed runnable is
      // removed because this pass readjusts at once.
      if (this.shiftTarget != null) {
        if (this.refocusPending) {
          this.refocusPending = false;
          this.rootView.removeCallbacks(this.delayedRefocus);
        }
        this.adjustForFocusedView();
      }
    } else {
      if (this.keyboardShown) {
        this.keyboardShown = false;
      }
      if (this.shiftTarget != null) {
        // With the keyboard hidden, the whole accumulated shift is undone.
        this.shiftOffset = 0;
        this.applyShift();
        return;
      }
    }
  }

  private void adjustForFocusedView() {
    View targetKey = this.findFocusedMappedView();
    if (targetKey != null) {
      View targetView = this.focusTargetMap.get(targetKey);
      if (targetView != null) {
        // The target's bottom on screen is compared with the bottom of the visible frame. The
        // difference is added to or taken from the running offset, not applied as an absolute
        // value.
        Rect visibleRect = this.getVisibleFrame();
        int targetBottom = this.getBottomOnScreen(targetView);
        int visibleBottom = visibleRect.bottom;
        int offset;
        // Example: the target's bottom is at 1500 and the visible bottom at 1200, so 300 is added
        // to shiftOffset.
        if (targetBottom > visibleBottom) {
          offset = targetBottom - visibleBottom;
          this.shiftOffset += offset;
          this.applyShift();
          return;
        }else if (targetBottom < visibleBottom) {
          offset = -(targetBottom - visibleBottom);
          // This only takes back shift that was applied earlier, clamped so that shiftOffset never
          // drops below zero. Example: the target sits 200 above the visible bottom, so an offset
          // of 300 becomes 100 and an offset of 150 becomes 0.
          if (this.shiftOffset > 0) {
            if (this.shiftOffset >= offset) {
              this.shiftOffset -= offset;
            } else {
              this.shiftOffset = 0;
            }

            this.applyShift();
          }
        }
      }
    } else {
      // The focused view is not a key of the map, so any shift is removed.
      this.shiftOffset = 0;
      this.applyShift();
    }

  }

  @Override
  public void onGlobalFocusChanged(View oldFocus, View newFocus) {
    if (this.keyboardShown && this.shiftTarget != null) {
      // The flag records that the posted runnable may still be queued, so onGlobalLayout knows to
      // remove it.
      this.refocusPending = true;
      this.rootView.postDelayed(this.delayedRefocus, 100L);
    }
  }

  private int getBottomOnScreen(@NonNull View view) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    return location[1] + view.getHeight();
  }

  @NonNull
  private Rect getVisibleFrame() {
    Rect visibleDisplayFrame = new Rect();
    this.rootView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
    return visibleDisplayFrame;
  }

  private void applyShift() {
    if (this.useScrollShift) {
      this.animateScrollTo(this.shiftOffset);
    } else {
      // Translation takes the negated offset so the content moves up, while the scroll mode uses
      // the positive value.
      this.translateShift(-this.shiftOffset);
    }

  }

  private void translateShift(int translation) {
    float currentTranslation = this.shiftTarget.getTranslationY();
    // Nothing is started when the target is already in place. Each animation runs from the current
    // value, so a new shift continues from wherever the previous one left off.
    if (currentTranslation != (float)translation) {
      ObjectAnimator animator =
          ObjectAnimator.ofFloat(this.shiftTarget, "translationY", currentTranslation,
              (float)translation);
      animator.setInterpolator(new DecelerateInterpolator());
      animator.setDuration(this.animationDuration);
      animator.start();
    }
  }

  private void animateScrollTo(int scrollY) {
    int currentScrollY = this.shiftTarget.getScrollY();
    if (currentScrollY != scrollY) {
      ObjectAnimator animator =
          ObjectAnimator.ofInt(this.shiftTarget, "scrollY", currentScrollY, scrollY);
      animator.setInterpolator(new DecelerateInterpolator());
      animator.setDuration(this.animationDuration);
      animator.start();
    }
  }

  // The keyboard counts as shown when it hides more than a quarter of the root view.
  private boolean isKeyboardShown() {
    Rect visibleFrame = this.getVisibleFrame();
    int visibleFrameHeight = visibleFrame.bottom - visibleFrame.top;
    int screenHeight = this.rootView.getHeight();
    int heightDiff = screenHeight - visibleFrameHeight;
    // Example: the root view's height is 2000 and the visible frame is 1200, so the difference is
    // 800. That is more than 500, so the keyboard counts as shown.
    return heightDiff > screenHeight / 4;
  }

  @Nullable
  private View findFocusedMappedView() {
    // Keys are matched by reference to the window's focused view. The first key that matches is
    // returned, and null if there is none.
    View currentFocus = this.rootWindow.getCurrentFocus();
    Iterator it = this.focusTargetMap.keySet().iterator();

    View view;
    do {
      if (!it.hasNext()) {
        return null;
      }

      view = (View)it.next();
    } while(currentFocus != view);

    return view;
  }
}
