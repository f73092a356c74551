/*
 * Lays out, draws and routes touches for an ordered list of child GPU views. Children are added
 * and removed inside safeTouchView blocks, and they are attached to the root view whenever the
 * group itself is attached. Rendering draws each visible child in list order, shifted by its
 * bounds minus the group's scroll, with its render-node and animation transforms composed on top.
 * A DOWN event goes to the first visible child that contains the point and consumes it; that child
 * becomes mMotionTarget and gets the later events until UP or CANCEL. Child measure specs come
 * from the parent spec, the group's padding and the child's layout params.
 */
package com.taobao.gpuviewx.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Transformation;

import java.util.LinkedList;

import tb.Checks;
import tb.FrameRenderer;
import tb.Observer;

public abstract class GPUViewGroup extends GPUView {
  /**
   * List order is drawing order, so later entries are drawn over earlier ones; bringToFront moves
   * a view to the end.
   */
  private final LinkedList<GPUView> mComponents = new LinkedList<>();
  private final GPUViewGroup thiz = this;

  public GPUViewGroup() {}

  public GPUViewGroup(boolean interaction) {
    super(interaction);
  }

  public int getChildCount() {
    return mComponents.size();
  }

  public GPUView getChildAtIndex(int index) {
    return mComponents.get(index);
  }

  /**
   * Holds the child that consumed the last DOWN; later events reach it without a bounds check
   * until UP, CANCEL or a new DOWN clears it.
   */
  public GPUView mMotionTarget;

  public static class LayoutParams {
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    public int width, height;

    public LayoutParams(int width, int height) {
      this.width = width;
      this.height = height;
    }
  }

  public void bringToFront(final GPUView view) {
    safeTouchView(() -> {
      mComponents.remove(view);
      mComponents.addLast(view);
    });

    invalidate();
  }

  public void addView(final GPUView view, final LayoutParams layoutParams, final int index) {
    safeTouchView(() -> {
      // Insertion happens only when the check on addToParent's result passes, so a view that is
      // rejected there is never listed twice.
      if (Checks.check(view.addToParent(thiz), "The specified View already has a parent View.")) {
        view.layoutParameter = layoutParams;
        // An out-of-range index, such as the -1 passed by the two-argument overload, appends the
        // view at the end.
        if (index >= 0 && index < mComponents.size()) {
          mComponents.add(index, view);
        } else {
          mComponents.addLast(view);
        }
        // An unattached group skips this step; onAttachToRootView attaches every child once the
        // group is attached.
        if (mRootView != null) {
          view.attachToRootView(mRootView);
        }
        requestLayout();
      }
    });

    invalidate();
  }

  public void addView(final GPUView view, final LayoutParams layoutParams) {
    addView(view, layoutParams, -1);
  }

  public void removeView(final GPUView view) {
    safeTouchView(() -> {
      mComponents.remove(view);
      if (mRootView != null) {
        view.detachFromRootView();
      }
      view.removeFromParent(thiz);
      requestLayout();
    });

    invalidate();
  }

  public void removeAllViews() {
    safeTouchView(() -> {
      foreachComponent(component -> {
        if (mRootView != null) {
          component.detachFromRootView();
        }
        component.removeFromParent(thiz);
      });
      // Clearing comes after the loop because removing entries during foreachComponent's iteration
      // would break that iteration.
      mComponents.clear();
      requestLayout();
    });
  }

  public void clearView() {
    safeTouchView(() -> {
      // Children are taken off the end one at a time, so the loop ends once the list is empty.
      while (!mComponents.isEmpty()) {
        GPUView component = mComponents.removeLast();
        component.removeFromParent(thiz);
        if (mRootView != null) {
          component.detachFromRootView();
        }
      }
    });

    invalidate();
  }

  @Override
  public void onRender(FrameRenderer frameRenderer, boolean drawingCacheEnable) {
    renderChild(frameRenderer);
  }

  public void renderChild(FrameRenderer frameRenderer) {
    foreachComponent(component -> {
      if (component.getVisibility() == View.VISIBLE) {
        renderOneChild(component, frameRenderer);
      }
    });
  }

  public void renderOneChild(GPUView child, FrameRenderer frameRenderer) {
    // Converts child bounds into the scrolled group space; for example, left 50 with scrollX 20
    // shifts the child by 30.
    int translateX = child.v_bounds.left - v_scrollX;
    int translateY = child.v_bounds.top - v_scrollY;

    // The save and restore around this child keep its translation and transforms from leaking into
    // sibling draws.
    frameRenderer.save();

    Transformation transformation = frameRenderer.getCurrentTransformation();
    transformation.getMatrix().preTranslate(translateX, translateY);
    if (child.mRenderNode.dirty || child.mAnimation != null) {
      Transformation animationTransformation = frameRenderer.obtainTransformation();
      if (child.mRenderNode.dirty) {
        child.mRenderNode.applyTransformation(animationTransformation);
        transformation.compose(animationTransformation);
      }
      if (child.mAnimation != null) {
        // A false result means the animation has finished, so it is dropped, but the transform of
        // this final frame is still composed.
        if (!child.mAnimation.getTransformation(frameRenderer.getDrawingTime(), animationTransformation)) {
          child.mAnimation = null;
        }
        transformation.compose(animationTransformation);
        // Requests another frame so a running animation keeps advancing.
        invalidate();
      }
      frameRenderer.recycleTransformation(animationTransformation);
    }
    child.render(frameRenderer);

    frameRenderer.restore();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    final int x = (int) event.getX();
    final int y = (int) event.getY();
    final int action = event.getAction();
    if (mMotionTarget != null) {
      // A new DOWN while a target is held sends that target a synthetic CANCEL, then falls through
      // to a fresh hit test.
      if (action == MotionEvent.ACTION_DOWN) {
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        dispatchTouchEvent(cancel, x, y, mMotionTarget, false);
        cancel.recycle();
        mMotionTarget = null;
      } else {
        dispatchTouchEvent(event, x, y, mMotionTarget, false);
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
          mMotionTarget = null;
        }
        return true;
      }
    }

    if (action == MotionEvent.ACTION_DOWN) {
      for (GPUView child : mComponents) {
        if (child.getVisibility() == View.VISIBLE && dispatchTouchEvent(event, x, y, child, true)) {
          mMotionTarget = child;
          return true;
        }
      }
    }
    // The group handles the event itself when no child consumed it, or when it is not a DOWN and
    // no target is held.
    return super.dispatchTouchEvent(event);
  }

  private boolean dispatchTouchEvent(MotionEvent event, int x, int y, GPUView child, boolean checkBounds) {
    final int left = child.v_bounds.left;
    final int top = child.v_bounds.top;
    if (!checkBounds || checkBounds(child, x, y)) {
      // Shifts the event into child coordinates, for example x 120 with left 100 becomes 20, and
      // shifts it back on both paths so the caller sees the original location.
      event.offsetLocation(-left, -top);
      if (child.dispatchTouchEvent(event)) {
        event.offsetLocation(left, top);
        return true;
      }
      event.offsetLocation(left, top);
    }
    return false;
  }

  /**
   * Hit test in group coordinates that subclasses can override.
   */
  public boolean checkBounds(GPUView child, int x, int y) {
    return child.v_bounds.contains(x, y);
  }

  @Override
  public void onVisibilityChanged(int visibility) {
    foreachComponent((component) -> component.onVisibilityChanged(visibility));
  }

  @Override
  public void onAttachToRootView(RootView rootView) {
    foreachComponent(component -> component.attachToRootView(rootView));
  }

  @Override
  public void onDetachFromRootView(RootView rootView) {
    foreachComponent(GPUView::detachFromRootView);
  }

  public final void foreachComponent(Observer<GPUView> consumer) {
    for (GPUView component : mComponents) {
      consumer.observe(component);
    }
  }

  /**
   * The group's own padding is passed in as the space the child cannot use.
   */
  public void measureChild(GPUView child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    final LayoutParams lp = child.layoutParameter;
    final int childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
      v_paddings.left + v_paddings.right, lp.width);
    final int childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
      v_paddings.top + v_paddings.bottom, lp.height);

    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
  }

  /**
   * Example: parent EXACTLY 500 with padding 40 gives size 460; MATCH_PARENT then yields EXACTLY
   * 460, WRAP_CONTENT yields AT_MOST 460, and 200 yields EXACTLY 200.
   */
  public static int getChildMeasureSpec(int spec, int padding, int childDimension) {
    int specMode = MeasureSpec.getMode(spec);
    int specSize = MeasureSpec.getSize(spec);

    // Clamps to zero when the padding exceeds the available size.
    int size = Math.max(0, specSize - padding);

    int resultSize = 0;
    int resultMode = 0;

    // Any other parent mode yields an unspecified spec of size 0.
    switch (specMode) {
    case MeasureSpec.EXACTLY:
      if (childDimension >= 0) {
        resultSize = childDimension;
        resultMode = MeasureSpec.EXACTLY;
      } else if (childDimension == LayoutParams.MATCH_PARENT) {
        resultSize = size;
        resultMode = MeasureSpec.EXACTLY;
      } else if (childDimension == LayoutParams.WRAP_CONTENT) {
        resultSize = size;
        resultMode = MeasureSpec.AT_MOST;
      }
      break;
    case MeasureSpec.AT_MOST:
      if (childDimension >= 0) {
        resultSize = childDimension;
        resultMode = MeasureSpec.EXACTLY;
      } else if (childDimension == LayoutParams.MATCH_PARENT) {
        resultSize = size;
        resultMode = MeasureSpec.AT_MOST;
      } else if (childDimension == LayoutParams.WRAP_CONTENT) {
        resultSize = size;
        resultMode = MeasureSpec.AT_MOST;
      }
      break;
    }
    return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
  }
}
