/*
 * Implements one node of a view tree that is drawn with OpenGL through a FrameRenderer, modelled
 * on Android's View: measure, layout and render passes, visibility and click flags, touch
 * handling, a transform held in RenderNode, and GL resources. Property changes call invalidate,
 * which sets FLAG_DIRTY on this view and its ancestors. render reads and clears that bit, then
 * either redraws or reuses an optional cached texture. GL objects are requested for attach up the
 * parent chain, parked in mAttachSet while a view has no parent, and handed on by addToParent.
 * Each method body other than the constructors first checks the static $ipChange hook and, when it
 * is set, returns the hook's dispatch result instead of running its own code.
 */
package com.taobao.gpuviewx.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import tb.Color2;
import tb.FrameRenderer;
import tb.GLAttachable;
import tb.GLProgram;
import tb.GLProgramDescriptor;
import tb.LogUtil;
import tb.Size;
import tb.Texture;

/**
 * Geometry lives in v_bounds, the position in the parent; in v_size, the width and height derived
 * from those bounds; and in v_measured_size, the result of the measure pass. v_viewFlags packs the
 * FLAG_* bits declared below.
 */
public class GPUView implements Serializable {

  private static final String TAG = "GPUView";
  /**
   * Shared by every instance. When it is non-null, a method passes its arguments to ipc$dispatch
   * with a signature string and returns that result, skipping its normal body. Hooks with empty
   * bodies, such as onRender, simply end after dispatching.
   */
  public static transient volatile IpChange $ipChange;

  /**
   * VISIBLE and INVISIBLE are the values that setVisibility and getVisibility use. The FLAG_*
   * constants are bits in v_viewFlags and can be combined: an invisible clickable view holds 0x1 |
   * 0x4 = 0x5.
   */
  public static final int INVISIBLE = 1;
  public static final int VISIBLE = 0;
  public static final int FLAG_INVISIBLE = 0x00000001;
  public static final int FLAG_LAYOUT_REQUESTED = 0x00000002;
  public static final int FLAG_CLICKABLE = 0x00000004;
  public static final int FLAG_DIRTY = 0x00000008;

  /**
   * Offscreen render target that exists only when the drawing cache is enabled. onViewSizeChanged
   * creates it, every size change replaces it, and detachFromRootView releases it and sets it back
   * to null.
   */
  private Texture mDrawingCacheTexture;
  public final Rect v_bounds = new Rect();
  public final Rect v_paddings = new Rect();
  /**
   * Width and height that setBounds computes as right - left and bottom - top. It is the drawing
   * extent for the background, the cache texture and animation initialisation.
   */
  public final Size<Integer> v_size;
  public int v_viewFlags = 0;
  public int v_scrollY = 0;
  public int v_scrollX = 0;

  /**
   * the width of View's parent
   */
  public int v_pwidth;
  /**
   * the height of View's parent
   */
  public int v_pheight;

  /**
   * Null means no background is drawn. setBackgroundColor stores null for any colour whose alpha
   * is at or below 0.001.
   */
  private Color2 mBackgroundColor;
  /**
   * Tags keyed by string. The one-argument setTag and getTag use the fixed key "def_tag".
   */
  private final HashMap<String, Object> mTags =
      new HashMap<String, Object>();

  /**
   * Set by addToParent and cleared by removeFromParent. invalidate, requestLayout and the GL
   * attach and detach requests travel upward through it.
   */
  private GPUViewGroup mParentView;
  private OnTouchListener mOnTouchListener;
  private OnClickListener mOnClickListener;

  /**
   * Non-null between attachToRootView and detachFromRootView. While it is null, invalidate does
   * nothing, startAnimation only stores and initialises the animation, attachToGL returns false,
   * and obtainProgram cannot be used.
   */
  public RootView mRootView;

  /**
   * Holds the view's 2D transform and alpha. The setters record in dirtyFlags which parts have
   * changed, and applyTransformation composes only those parts onto an Android Transformation. The
   * static methods take the node explicitly and delegate to private instance setters that return
   * true only on a real change; GPUView uses that result to decide whether to invalidate.
   */
  public static final class RenderNode {
    public static transient volatile IpChange $ipChange;

    private float pivotX = 0.0f;
    private float pivotY = 0.0f;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float rotation = 0.0f;
    private float alpha = 1.0f;

    /**
     * Index 0 is scale, 1 rotation, 2 translation and 3 alpha. The array is private and no
     * RenderNode code clears it, so once a part has changed it is applied on every later
     * applyTransformation, even after it is set back to its default.
     */
    private boolean[] dirtyFlags = new boolean[4];
    /**
     * Set on a real change by every setter except the pivot setters. RenderNode itself never reads
     * or clears it.
     */
    public boolean dirty = false;

    /**
     * Scratch Transformation reused for each step. setRotate, setScale and setTranslate each
     * replace its matrix rather than add to it, so every compose call sees only that one step.
     */
    private Transformation matrixTransform = new Transformation();

    /**
     * These static accessors read the field directly or return exactly what the matching private
     * setter returns, so true always means the new value differed and was stored.
     */
    public static float getScaleX(RenderNode parameters) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Number) ipChange.ipc$dispatch("a.(Lcom/taobao/gpuviewx/view/GPUView$c;)F", new Object[]{parameters})).floatValue();
      }
      return parameters.scaleX;
    }

    public static boolean setPivotX(RenderNode parameters, float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/gpuviewx/view/GPUView$c;F)Z", new Object[]{parameters, new Float(x)})).booleanValue();
      }
      return parameters.setPivotX2(x);
    }

    public static float getScaleY(RenderNode parameters) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Number) ipChange.ipc$dispatch("b.(Lcom/taobao/gpuviewx/view/GPUView$c;)F", new Object[]{parameters})).floatValue();
      }
      return parameters.scaleY;
    }

    public static boolean setPivotY(RenderNode parameters, float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("b.(Lcom/taobao/gpuviewx/view/GPUView$c;F)Z", new Object[]{parameters, new Float(x)})).booleanValue();
      }
      return parameters.setPivotY2(x);
    }

    public static float getRotation(RenderNode parameters) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Number) ipChange.ipc$dispatch("c.(Lcom/taobao/gpuviewx/view/GPUView$c;)F", new Object[]{parameters})).floatValue();
      }
      return parameters.rotation;
    }

    public static boolean setScaleX(RenderNode parameters, float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("c.(Lcom/taobao/gpuviewx/view/GPUView$c;F)Z", new Object[]{parameters, new Float(x)})).booleanValue();
      }
      return parameters.setScaleX2(x);
    }

    public static boolean setScaleY(RenderNode parameters, float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("d.(Lcom/taobao/gpuviewx/view/GPUView$c;F)Z", new Object[]{parameters, new Float(x)})).booleanValue();
      }
      return parameters.setScaleY2(x);
    }

    public static boolean setRotation(RenderNode parameters, float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("e.(Lcom/taobao/gpuviewx/view/GPUView$c;F)Z", new Object[]{parameters, new Float(x)})).booleanValue();
      }
      return parameters.setRotation2(x);
    }

    public static boolean setAlpha(RenderNode parameters, float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("f.(Lcom/taobao/gpuviewx/view/GPUView$c;F)Z", new Object[]{parameters, new Float(x)})).booleanValue();
      }
      return parameters.setAlpha2(x);
    }

    public static boolean setTranslateX(RenderNode parameters, float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("g.(Lcom/taobao/gpuviewx/view/GPUView$c;F)Z", new Object[]{parameters, new Float(x)})).booleanValue();
      }
      return parameters.setTranslateX3(x);
    }

    public static boolean setTranslateY(RenderNode parameters, float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("h.(Lcom/taobao/gpuviewx/view/GPUView$c;F)Z", new Object[]{parameters, new Float(x)})).booleanValue();
      }
      return parameters.setTranslateY3(x);
    }

    /**
     * The pivot setters store the value and report a change, but they touch neither dirty nor
     * dirtyFlags. A new pivot therefore shows only once rotation or scale has been flagged.
     */
    private boolean setPivotX2(float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("a.(F)Z", new Object[]{this, new Float(x)})).booleanValue();
      }
      if (pivotX != x) {
        pivotX = x;
        return true;
      }
      return false;
    }

    private boolean setPivotY2(float y) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("b.(F)Z", new Object[]{this, new Float(y)})).booleanValue();
      }
      if (pivotY != y) {
        pivotY = y;
        return true;
      }
      return false;
    }

    private boolean setScaleX2(float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("c.(F)Z", new Object[]{this, new Float(x)})).booleanValue();
      }
      // Uses exact float comparison: setting 1.0f over 1.0f reports no change, while NaN never
      // equals itself and always counts as a change. Both scale axes share flag 0, so changing
      // scaleX alone still applies the current scaleY.
      if (scaleX != x) {
        dirty = true;
        dirtyFlags[0] = true;
        scaleX = x;
        return true;
      }
      return false;
    }

    private boolean setScaleY2(float y) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("d.(F)Z", new Object[]{this, new Float(y)})).booleanValue();
      }
      if (scaleY != y) {
        dirty = true;
        dirtyFlags[0] = true;
        scaleY = y;
        return true;
      }
      return false;
    }

    private boolean setRotation2(float r) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("e.(F)Z", new Object[]{this, new Float(r)})).booleanValue();
      }
      // Rotation is flagged at index 1 and applied first by applyTransformation.
      if (rotation == r) {
        return false;
      }
      dirty = true;
      dirtyFlags[1] = true;
      rotation = r;
      return true;
    }

    private boolean setTranslateX3(float x) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("f.(F)Z", new Object[]{this, new Float(x)})).booleanValue();
      }
      // Both translation axes share flag 2, so changing only translateX also applies the current
      // translateY.
      if (translateX == x) {
        return false;
      }
      dirty = true;
      dirtyFlags[2] = true;
      translateX = x;
      return true;
    }

    private boolean setTranslateY3(float y) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("g.(F)Z", new Object[]{this, new Float(y)})).booleanValue();
      }
      if (translateY == y) {
        return false;
      }
      dirty = true;
      dirtyFlags[2] = true;
      translateY = y;
      return true;
    }

    private boolean setAlpha2(float a) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        return ((Boolean) ipChange.ipc$dispatch("h.(F)Z", new Object[]{this, new Float(a)})).booleanValue();
      }
      // Alpha has its own flag at index 3 and is applied separately from the matrix steps.
      if (alpha == a) {
        return false;
      }
      dirty = true;
      dirtyFlags[3] = true;
      alpha = a;
      return true;
    }

    /**
     * Composes rotation, then scale, then translation onto t, each only when its flag is set.
     * Rotation and scale turn about the pivot shifted by the translation: with pivot (10, 10),
     * translate (5, 0) and rotation 90, the rotation is about (15, 10). Nothing here resets t, so
     * composing into a Transformation that already holds steps adds to them.
     */
    public final void applyTransformation(Transformation t) {
      IpChange ipChange = $ipChange;
      if (ipChange != null && ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("a.(Landroid/view/animation/Transformation;)V", new Object[]{this, t});
        return;
      }
      if(dirtyFlags[1]) {
        matrixTransform.getMatrix().setRotate(rotation, pivotX + translateX, pivotY + translateY);
        t.compose(matrixTransform);
      }
      if (dirtyFlags[0]) {
        matrixTransform.getMatrix().setScale(scaleX, scaleY, pivotX + translateX, pivotY + translateY);
        t.compose(matrixTransform);
      }
      if (dirtyFlags[2]) {
        matrixTransform.getMatrix().setTranslate(translateX, translateY);
        t.compose(matrixTransform);
      }
      // setAlpha replaces t's alpha rather than multiplying it, so any alpha t already carried is
      // discarded.
      if (dirtyFlags[3]) {
        t.setAlpha(alpha);
      }
    }
  }

  public final RenderNode mRenderNode;
  public final Size<Integer> v_measured_size;
  /**
   * Fixed at construction. When it is false, onViewSizeChanged never creates a cache texture and
   * render always draws directly.
   */
  private final boolean mIsEnableTextureDrawingCache;
  /**
   * Holds GL objects requested while this view has no parent. addToParent forwards them to the new
   * parent and empties the set.
   */
  public final HashSet<GLAttachable> mAttachSet;

  /**
   * animation
   */
  public Animation mAnimation;

  public interface OnTouchListener {
    boolean onTouch(GPUView view, MotionEvent event);
  }

  public interface OnClickListener {
    void onClick(GPUView view);
  }

  public GPUViewGroup.LayoutParams layoutParameter;
  /**
   * Returns the live Rect, not a copy. Changing it bypasses setBounds and leaves v_size out of
   * step.
   */
  public final Rect getBounds() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Rect) ipChange.ipc$dispatch("getBounds.()Landroid/graphics/Rect;", new Object[]{this});
    }
    return v_bounds;
  }

  public final Size<Integer> getSize() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Size) ipChange.ipc$dispatch("getSize.()Ltb/dnc;", new Object[]{this});
    }
    return v_size;
  }

  /**
   * Reads only the FLAG_INVISIBLE bit, so the result is always VISIBLE or INVISIBLE, whatever
   * value was passed to setVisibility.
   */
  public final int getVisibility() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getVisibility.()I", new Object[]{this})).intValue();
    }
    if ((v_viewFlags & FLAG_INVISIBLE) == 0) {
      return VISIBLE;
    }
    return INVISIBLE;
  }

  /**
   * Any value other than VISIBLE sets the invisible bit. On becoming visible, the bit is cleared
   * before invalidate, so the view and its ancestors are marked dirty. On becoming invisible,
   * invalidate returns early because the bit is already set.
   */
  public final void setVisibility(final int visibility) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setVisibility.(I)V", new Object[]{this, new Integer(visibility)});
      return;
    }
    safeTouchView(() -> {
      IpChange ipChange1 = $ipChange;
      if (ipChange1 != null && ipChange1 instanceof IpChange) {
        ipChange1.ipc$dispatch("lambda$setVisibility$13.(I)V", new Object[]{this, new Integer(visibility)});
        return;
      }
      if (visibility == getVisibility()) {
        return;
      }
      if (visibility == VISIBLE) {
        v_viewFlags &= ~FLAG_INVISIBLE;
      } else {
        v_viewFlags |= FLAG_INVISIBLE;
      }
      // onVisibilityChanged runs after the flag update, so a subclass that calls getVisibility
      // there sees the new state.
      onVisibilityChanged(visibility);
      invalidate();
    });
  }

  /**
   * 定义旋转和缩放 中心轴 点, 不设置时默认为 (0.0f, 0.0f).
   *
   * @param x pivot point
   */
  public final GPUView setPivotX(float x) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUView) ipChange.ipc$dispatch("setPivotX.(F)Lcom/taobao/gpuviewx/view/GPUView;", new Object[]{this, new Float(x)});
    }
    // All the transform setters follow this pattern: invalidate only when the node reports a real
    // change, and return this so calls can be chained.
    if (RenderNode.setPivotX(mRenderNode, x)) {
      invalidate();
    }
    return this;
  }

  /**
   * 定义旋转和缩放 中心轴 点, 不设置时默认为 (0.0f, 0.0f).
   *
   * @param y pivot point
   */
  public final GPUView setPivotY(float y) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUView) ipChange.ipc$dispatch("setPivotY.(F)Lcom/taobao/gpuviewx/view/GPUView;", new Object[]{this, new Float(y)});
    }
    if (RenderNode.setPivotY(mRenderNode, y)) {
      invalidate();
    }
    return this;
  }

  /**
   * 设置缩放的 x 属性, 默认为 1.0f.
   *
   * @param scaleX scale x
   */
  public final GPUView setScaleX(float scaleX) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUView) ipChange.ipc$dispatch("setScaleX.(F)Lcom/taobao/gpuviewx/view/GPUView;", new Object[]{this, new Float(scaleX)});
    }
    if (RenderNode.setScaleX(mRenderNode, scaleX)) {
      invalidate();
    }
    return this;
  }

  /**
   * 设置缩放的 y 属性, 默认为 1.0f.
   *
   * @param scaleY scale y
   */
  public final GPUView setScaleY(float scaleY) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUView) ipChange.ipc$dispatch("setScaleY.(F)Lcom/taobao/gpuviewx/view/GPUView;", new Object[]{this, new Float(scaleY)});
    }
    if (RenderNode.setScaleY(mRenderNode, scaleY)) {
      invalidate();
    }
    return this;
  }

  /**
   * 设置旋转角度, 默认为 0.0f
   *
   * @param rotation rotation
   */
  public final GPUView setRotation(float rotation) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUView) ipChange.ipc$dispatch("setRotation.(F)Lcom/taobao/gpuviewx/view/GPUView;", new Object[]{this, new Float(rotation)});
    }
    if (RenderNode.setRotation(mRenderNode, rotation)) {
      invalidate();
    }
    return this;
  }

  /**
   * 设置透明度.
   *
   * @param alpha alpha
   */
  public final GPUView setAlpha(float alpha) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUView) ipChange.ipc$dispatch("setAlpha.(F)Lcom/taobao/gpuviewx/view/GPUView;", new Object[]{this, new Float(alpha)});
    }
    if (RenderNode.setAlpha(mRenderNode, alpha)) {
      invalidate();
    }
    return this;
  }

  /**
   * 获取缩放的 x 属性, 默认为 1.0f.
   */
  public final float getScaleX() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getScaleX.()F", new Object[]{this})).floatValue();
    }
    return RenderNode.getScaleX(mRenderNode);
  }

  /**
   * 获取缩放的 y 属性, 默认为 1.0f.
   */
  public final float getScaleY() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getScaleY.()F", new Object[]{this})).floatValue();
    }
    return RenderNode.getScaleY(mRenderNode);
  }

  /**
   * 获取旋转角度, 默认为 0.0f
   */
  public final float getRotation() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getRotation.()F", new Object[]{this})).floatValue();
    }
    return RenderNode.getRotation(mRenderNode);
  }

  /**
   * 设置水平位移
   *
   * @param x trans x
   */
  public final GPUView setTranslateX(float x) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUView) ipChange.ipc$dispatch("setTranslateX.(F)Lcom/taobao/gpuviewx/view/GPUView;", new Object[]{this, new Float(x)});
    }
    if (RenderNode.setTranslateX(mRenderNode, x)) {
      invalidate();
    }
    return this;
  }

  /**
   * 设置垂直位移
   *
   * @param y trans y
   */
  public final GPUView setTranslateY(float y) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUView) ipChange.ipc$dispatch("setTranslateY.(F)Lcom/taobao/gpuviewx/view/GPUView;", new Object[]{this, new Float(y)});
    }
    if (RenderNode.setTranslateY(mRenderNode, y)) {
      invalidate();
    }
    return this;
  }

  public final void setClickable(final boolean clickable) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setClickable.(Z)V", new Object[]{this, new Boolean(clickable)});
      return;
    }
    safeTouchView(() -> {
      IpChange ipChange1 = $ipChange;
      if (ipChange1 != null && ipChange1 instanceof IpChange) {
        ipChange1.ipc$dispatch("lambda$setClickable$14.(Z)V", new Object[]{this, new Boolean(clickable)});
        return;
      }
      // Only FLAG_CLICKABLE changes, and there is no invalidate; render does not read this bit.
      if (clickable) {
        v_viewFlags |= FLAG_CLICKABLE;
      } else {
        v_viewFlags &= ~FLAG_CLICKABLE;
      }
    });
  }

  public final boolean isClickable() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("isClickable.()Z", new Object[]{this})).booleanValue();
    }
    return (v_viewFlags & FLAG_CLICKABLE) == FLAG_CLICKABLE;
  }

  /**
   * Attaches at once through the root view's attach manager, unlike requestAttachToGL, which
   * routes up the parent chain. Returns false when there is no root view.
   */
  public final boolean attachToGL(GLAttachable attachable) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("attachToGL.(Ltb/dne;)Z", new Object[]{this, attachable})).booleanValue();
    }
    if (mRootView != null) {
      return mRootView.getAttachManager().attach(attachable);
    }
    return false;
  }

  public final void detachFromGL(GLAttachable attachable) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("detachFromGL.(Ltb/dne;)V", new Object[]{this, attachable});
      return;
    }
    if (mRootView != null) {
      mRootView.getAttachManager().detach(attachable);
    }
  }

  /**
   * Passes the request up through the parents. The top-most view, the one with no parent, keeps
   * the object in mAttachSet, even when it has a root view, until it is added to a parent. A null
   * object is ignored.
   */
  public final void requestAttachToGL(GLAttachable attachable) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("requestAttachToGL.(Ltb/dne;)V", new Object[]{this, attachable});
      return;
    }
    if (attachable == null) {
      return;
    }
    safeTouchView(() -> {
      IpChange ipChange1 = $ipChange;
      if (ipChange1 != null && ipChange1 instanceof IpChange) {
        ipChange1.ipc$dispatch("lambda$requestAttachToGL$15.(Ltb/dne;)V", new Object[]{this, attachable});
        return;
      }
      if (mParentView != null) {
        mParentView.requestAttachToGL(attachable);
      } else {
        mAttachSet.add(attachable);
      }
    });
  }

  /**
   * Removes the object from any pending set on the way up, then forwards the request to the parent
   * or, at the top, to the root view. With neither, removal from mAttachSet is the only effect. A
   * null object is ignored.
   */
  public final void requestDetachFromGL(GLAttachable attachable) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("requestDetachFromGL.(Ltb/dne;)V", new Object[]{this, attachable});
      return;
    }
    if (attachable == null) {
      return;
    }
    safeTouchView(() -> {
      IpChange ipChange1 = $ipChange;
      if (ipChange1 != null && ipChange1 instanceof IpChange) {
        ipChange1.ipc$dispatch("lambda$requestDetachFromGL$16.(Ltb/dne;)V", new Object[]{this, attachable});
        return;
      }
      mAttachSet.remove(attachable);
      if (mParentView != null) {
        mParentView.requestDetachFromGL(attachable);
      } else if (mRootView != null) {
        mRootView.requestDetachFromGL(attachable);
      }
    });
  }

  /**
   * Fails only when a parent is already set, so moving a view requires removeFromParent first. The
   * check runs before safeTouchView and sees mParentView as it is at call time. true is returned
   * once the runnable has been handed to safeTouchView.
   */
  public final boolean addToParent(GPUViewGroup groupView) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("addToParent.(Lcom/taobao/gpuviewx/view/GPUViewGroup;)Z", new Object[]{this, groupView})).booleanValue();
    }
    if (mParentView != null) {
      return false;
    }
    safeTouchView(() -> {
      IpChange ipChange1 = $ipChange;
      if (ipChange1 != null && ipChange1 instanceof IpChange) {
        ipChange1.ipc$dispatch("lambda$addToParent$17.(Lcom/taobao/gpuviewx/view/GPUViewGroup;)V", new Object[]{this, groupView});
        return;
      }
      mParentView = groupView;
      // Attach requests made while the view had no parent are re-issued on the new parent, which
      // carries them up its own chain. The set is then cleared so they are not sent twice.
      Iterator<GLAttachable> iterator = mAttachSet.iterator();
      while (iterator.hasNext()) {
        GLAttachable node = iterator.next();
        mParentView.requestAttachToGL(node);
      }
      mAttachSet.clear();
    });
    return true;
  }

  /**
   * Clears the parent only when groupView is the current one, so a call naming a former parent
   * does nothing. Attach requests already forwarded stay with that parent.
   */
  public final void removeFromParent(GPUViewGroup groupView) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("removeFromParent.(Lcom/taobao/gpuviewx/view/GPUViewGroup;)V", new Object[]{this, groupView});
      return;
    }
    if (mParentView == groupView) {
      mParentView = null;
    }
  }

  public final GPUViewGroup getParent() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GPUViewGroup) ipChange.ipc$dispatch("getParent.()Lcom/taobao/gpuviewx/view/GPUViewGroup;", new Object[]{this});
    }
    return mParentView;
  }

  /**
   * color2 must not be null. A colour with alpha at or below 0.001, such as alpha 0, is stored as
   * null, which turns background drawing off instead of drawing an invisible rect. invalidate runs
   * only when Color2.isSame finds the argument differs from the stored colour.
   */
  public final void setBackgroundColor(Color2 color2) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setBackgroundColor.(Ltb/dnd;)V", new Object[]{this, color2});
      return;
    }
    Color2 newColor = null;
    if (color2.alpha > 0.001) {
      newColor = color2;
    }
    if (!Color2.isSame(color2, mBackgroundColor)) {
      mBackgroundColor = newColor;
      invalidate();
    }
  }

  /**
   * Wraps the packed int colour in a Color2 and applies the same rules.
   */
  public final void setBackgroundColor(int color) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setBackgroundColor.(I)V", new Object[]{this, new Integer(color)});
      return;
    }
    setBackgroundColor(new Color2(color));
  }

  public final void startAnimation(Animation animation) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("startAnimation.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
      return;
    }
    safeTouchView(() -> {
      IpChange ipChange12 = $ipChange;
      if (ipChange12 != null && ipChange12 instanceof IpChange) {
        ipChange12.ipc$dispatch("lambda$startAnimation$18.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
        return;
      }
      mAnimation = animation;
      // animation must not be null. It is initialised with the current size and the parent size,
      // which are all zero before the first layout.
      mAnimation.initialize(v_size.width, v_size.height, v_pwidth, v_pheight);
      // The animation is started and handed to the root view only while attached. Otherwise
      // attachToRootView starts the stored animation later.
      if (mRootView != null) {
        mAnimation.start();
        mRootView.startAnimation(mAnimation);
      }
    });
  }

  public GPUView() {
    this(false);
  }

  /**
   * enableDrawingCache decides, once, whether the view renders through an offscreen texture. The
   * no-argument constructor passes false.
   */
  public GPUView(boolean enableDrawingCache) {
    v_size = new Size<Integer>(0, 0);
    mRenderNode = new RenderNode();
    v_measured_size = new Size<Integer>(0, 0);
    mIsEnableTextureDrawingCache = enableDrawingCache;
    mAttachSet = new HashSet<GLAttachable>();
  }

  /**
   * Records the parent size, stores the new bounds, clears FLAG_LAYOUT_REQUESTED and calls
   * onLayout. Only a change in width or height counts: moving from (0,0,100,50) to (10,10,110,60)
   * keeps 100 by 50, so changed is false and onViewSizeChanged is skipped. Bounds start empty, so
   * the first layout to a non-zero size reports a change.
   */
  public void layout(final int left, final int top, final int right, final int bottom, final int parentWidth, final int parentHeight) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("layout.(IIIIII)V", new Object[]{this, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom), new Integer(parentWidth), new Integer(parentHeight)});
      return;
    }
    safeTouchView(() -> {
      IpChange ipChange12 = $ipChange;
      if (ipChange12 != null && ipChange12 instanceof IpChange) {
        ipChange12.ipc$dispatch("lambda$layout$19.(IIIIII)V", new Object[]{this, new Integer(parentWidth), new Integer(parentHeight), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
        return;
      }
      v_pwidth = parentWidth;
      v_pheight = parentHeight;
      final boolean changed = setBounds(left, top, right, bottom);
      v_viewFlags &= ~FLAG_LAYOUT_REQUESTED;
      // Trigger onViewSizeChanged() when the size has changed.
      if (changed) {
        // Marks only this view dirty; unlike invalidate, it does not notify the parent.
        v_viewFlags |= FLAG_DIRTY;
        onViewSizeChanged(v_size);
      }
      onLayout(changed, left, top, right, bottom);
    });
  }

  public Size<Integer> getMeasuredSize() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Size) ipChange.ipc$dispatch("getMeasuredSize.()Ltb/dnc;", new Object[]{this});
    }
    return v_measured_size;
  }

  /**
   * Only delegates to onMeasure. Overrides report their result through setMeasuredDimension.
   */
  public final void measure(final int widthMeasureSpec, final int heightMeasureSpec) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("measure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
      return;
    }
    onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Requests size 0, so EXACTLY 300 or AT_MOST 300 gives 300, and UNSPECIFIED gives 0.
   */
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
      return;
    }
    setMeasuredDimension(
        getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
  }

  public final void setMeasuredDimension(int measuredWidth, int measuredHeight) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setMeasuredDimension.(II)V", new Object[]{this, new Integer(measuredWidth), new Integer(measuredHeight)});
      return;
    }
    v_measured_size.width = measuredWidth;
    v_measured_size.height = measuredHeight;
  }

  /**
   * AT_MOST is treated like EXACTLY and yields the spec size even when size is smaller: size 120
   * with AT_MOST 300 gives 300. Only UNSPECIFIED, or an unrecognised mode, keeps size.
   */
  public static int getDefaultSize(int size, int measureSpec) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getDefaultSize.(II)I", new Object[]{new Integer(size), new Integer(measureSpec)})).intValue();
    }
    int result = size;
    int specMode = View.MeasureSpec.getMode(measureSpec);
    int specSize = View.MeasureSpec.getSize(measureSpec);
    switch (specMode) {
      case View.MeasureSpec.AT_MOST:
        result = specSize;
        break;
      case View.MeasureSpec.EXACTLY:
        result = specSize;
        break;
      case View.MeasureSpec.UNSPECIFIED:
        result = size;
        break;
    }
    return result;
  }

  /**
   * Clamps size to the spec under AT_MOST: size 500 with AT_MOST 300 gives 300, and size 200 gives
   * 200. EXACTLY forces the spec size and UNSPECIFIED keeps size. Only a size is returned; no
   * measured-state bits are added.
   */
  public static int resolveSizeAndState(int size, int measureSpec) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("resolveSizeAndState.(II)I", new Object[]{new Integer(size), new Integer(measureSpec)})).intValue();
    }
    final int specMode = View.MeasureSpec.getMode(measureSpec);
    final int specSize = View.MeasureSpec.getSize(measureSpec);
    int result = size;
    switch (specMode) {
      case View.MeasureSpec.AT_MOST:
        if (specSize < size) {
          result = specSize;
        }
        break;
      case View.MeasureSpec.EXACTLY:
        result = specSize;
        break;
      case View.MeasureSpec.UNSPECIFIED:
        result = size;
        break;
    }
    return result;
  }

  /**
   * Sets FLAG_LAYOUT_REQUESTED here and passes the request to the parent or, at the top, to the
   * root view. layout clears the flag. It runs directly, not through safeTouchView.
   */
  public final void requestLayout() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("requestLayout.()V", new Object[]{this});
      return;
    }
    v_viewFlags |= FLAG_LAYOUT_REQUESTED;
    if (mParentView != null) {
      mParentView.requestLayout();
    } else if (mRootView != null) {
      mRootView.requestLayout();
    }
  }

  /**
   * Only stores the values in v_paddings. It neither invalidates nor requests a layout.
   */
  public void setPaddings(int p1, int p2, int p3, int p4) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setPaddings.(IIII)V", new Object[]{this, new Integer(p1), new Integer(p2), new Integer(p3), new Integer(p4)});
      return;
    }
    final int left = p1;
    final int top = p2;
    final int right = p3;
    final int bottom = p4;
    safeTouchView(() -> {
      IpChange ipChange1 = $ipChange;
      if (ipChange1 != null && ipChange1 instanceof IpChange) {
        ipChange1.ipc$dispatch("lambda$setPaddings$20.(IIII)V", new Object[]{this, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
        return;
      }
      v_paddings.set(left, top, right, bottom);
    });
  }

  public void setOnTouchListener(OnTouchListener l) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setOnTouchListener.(Lcom/taobao/gpuviewx/view/GPUView$b;)V", new Object[]{this, l});
      return;
    }
    mOnTouchListener = l;
  }

  /**
   * Also makes the view clickable, even for a null listener; onTouch then consumes events without
   * calling anything.
   */
  public void setOnClickListener(OnClickListener l) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setOnClickListener.(Lcom/taobao/gpuviewx/view/GPUView$a;)V", new Object[]{this, l});
      return;
    }
    setClickable(true);
    mOnClickListener = l;
  }

  /**
   * Does nothing while the view is invisible or has no root view. Otherwise it sets FLAG_DIRTY and
   * passes the call to the parent, so the next render of each ancestor sees its dirty bit.
   */
  public final void invalidate() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("invalidate.()V", new Object[]{this});
      return;
    }
    if ((v_viewFlags & FLAG_INVISIBLE) != 0 || mRootView == null) {
      return;
    }
    v_viewFlags |= FLAG_DIRTY;
    if (mParentView != null) {
      mParentView.invalidate();
    }
  }

  /**
   * A touch listener takes over completely and its result is returned. Otherwise a non-clickable
   * view returns false, and a clickable one consumes every action and fires the click listener on
   * ACTION_UP inside its bounds.
   */
  public boolean onTouch(android.view.MotionEvent p1) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("onTouch.(Landroid/view/MotionEvent;)Z", new Object[]{this, p1})).booleanValue();
    }
    final MotionEvent event = p1;
    if (mOnTouchListener != null) {
      return mOnTouchListener.onTouch(this, event);
    }
    if (!isClickable()) {
      return false;
    }
    // Coordinates are truncated to int and treated as local, then shifted by the bounds' origin.
    // With bounds (20,30,120,80), an up at (50,40) tests (70,70), which is inside. An up at
    // (100,10) tests (120,40), which is outside because Rect.contains excludes the right edge.
    final int x = (int) event.getX();
    final int y = (int) event.getY();
    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        if (v_bounds.contains(v_bounds.left + x, v_bounds.top + y)
            && mOnClickListener != null) {
          mOnClickListener.onClick(this);
        }
        break;
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
      default:
        break;
    }
    return true;
  }

  /**
   * Passes straight to onTouch; this class does no hit-testing or dispatch to other views.
   */
  public boolean dispatchTouchEvent(android.view.MotionEvent p1) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, p1})).booleanValue();
    }
    final MotionEvent event = p1;
    return onTouch(event);
  }

  /**
   * Runs r through the root view's safeRun when attached, and immediately on the calling thread
   * when not. Whether r has run by the time an attached caller returns depends on safeRun.
   */
  public final void safeTouchView(Runnable r) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("safeTouchView.(Ljava/lang/Runnable;)V", new Object[]{this, r});
      return;
    }
    if (mRootView != null) {
      mRootView.safeRun(r);
    } else {
      r.run();
    }
  }

  /**
   * Compares the new width and height with the stored bounds before replacing them, so the result
   * reflects the previous layout. Position alone never counts as a change.
   */
  private boolean setBounds(int p1, int p2, int p3, int p4) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("setBounds.(IIII)Z", new Object[]{this, new Integer(p1), new Integer(p2), new Integer(p3), new Integer(p4)})).booleanValue();
    }
    int left = p1;
    int top = p2;
    int right = p3;
    int bottom = p4;
    boolean sizeChanged = (right - left != (v_bounds.right - v_bounds.left))
        || (bottom - top != (v_bounds.bottom - v_bounds.top));
    final int f_left = left;
    final int f_top = top;
    final int f_right = right;
    final int f_bottom = bottom;
    safeTouchView(() -> {
      IpChange ipChange12 = $ipChange;
      if (ipChange12 != null && ipChange12 instanceof IpChange) {
        ipChange12.ipc$dispatch("lambda$setBounds$21.(IIII)V", new Object[]{this, new Integer(f_left), new Integer(f_top), new Integer(f_right), new Integer(f_bottom)});
        return;
      }
      // v_size is derived from the same four values, so it stays in step with v_bounds.
      v_bounds.set(f_left, f_top, f_right, f_bottom);
      v_size.width = f_right - f_left;
      v_size.height = f_bottom - f_top;
    });
    return sizeChanged;
  }

  public final void render(FrameRenderer renderer) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("render.(Ltb/dnf;)V", new Object[]{this, renderer});
      return;
    }
    // Invisible views draw nothing and keep their dirty bit as it is.
    if ((v_viewFlags & FLAG_INVISIBLE) != 0) {
      return;
    } else {
      boolean isDirty = (v_viewFlags & FLAG_DIRTY) != 0;
      // Cleared before drawing, so a dirty bit set again during onRender survives to the next
      // frame.
      v_viewFlags &= ~FLAG_DIRTY;
      // Without a cache texture, the background and content are drawn every frame, and isDirty is
      // passed through.
      if (mDrawingCacheTexture == null) {
        onRenderBackground(renderer);
        onRender(renderer, isDirty);
      } else {
        if (isDirty) {
          // When dirty, the background and content are rendered into the texture, and the target
          // is unbound before the texture itself is drawn.
          renderer.bindRenderTarget(mDrawingCacheTexture);
          onRenderBackground(renderer);
          onRender(renderer, isDirty);
          renderer.unbindRenderTarget();
        }
        // Drawn every frame, dirty or not, at the local origin with the view's size.
        renderer.drawTexture(mDrawingCacheTexture, 0, 0, v_size.width, v_size.height);
      }
    }
  }

  /**
   * Acts only when the drawing cache is enabled: it releases the old texture and requests a new
   * one sized to the view. An override that skips this body also skips creating the cache.
   */
  public void onViewSizeChanged(Size<Integer> size) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onViewSizeChanged.(Ltb/dnc;)V", new Object[]{this, size});
      return;
    }
    if (mIsEnableTextureDrawingCache) {
      if (mDrawingCacheTexture != null) {
        freeTexture(mDrawingCacheTexture);
      }
      mDrawingCacheTexture = obtainTexture(size);
    }
  }

  /**
   * Re-attaching the same root view does nothing. The field is set before onAttachToRootView, so
   * the hook and the animation restart both see the new root view. A stored animation is
   * initialised and started again.
   */
  public final void attachToRootView(RootView rootView) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("attachToRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, rootView});
      return;
    }
    if (rootView == mRootView) {
      return;
    }
    mRootView = rootView;
    onAttachToRootView(mRootView);
    if (mAnimation != null) {
      startAnimation(mAnimation);
    }
  }

  /**
   * Frees the cache texture while mRootView is still set, so a view with no parent can pass the
   * detach request to the root view. It then calls the hook and clears the field. freeTexture
   * ignores a null cache.
   */
  public final void detachFromRootView() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("detachFromRootView.()V", new Object[]{this});
      return;
    }
    if (mRootView != null) {
      freeTexture(mDrawingCacheTexture);
      mDrawingCacheTexture = null;
      onDetachFromRootView(mRootView);
    }
    mRootView = null;
  }

  /**
   * Fills from (0, 0) to the view size in local coordinates, and only when a background colour is
   * stored.
   */
  public void onRenderBackground(FrameRenderer renderer) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onRenderBackground.(Ltb/dnf;)V", new Object[]{this, renderer});
      return;
    }
    if (mBackgroundColor != null) {
      renderer.drawRect(0, 0, v_size.width, v_size.height, 0, mBackgroundColor, true);
    }
  }

  /**
   * Shares storage with setTag(String, Object) under "def_tag", so getTag("def_tag") returns the
   * same object.
   */
  public void setTag(Object tag) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setTag.(Ljava/lang/Object;)V", new Object[]{this, tag});
      return;
    }
    mTags.put("def_tag", tag);
  }

  public void setTag(String key, Object tag) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setTag.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, key, tag});
      return;
    }
    mTags.put(key, tag);
  }

  public Object getTag() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ipChange.ipc$dispatch("getTag.()Ljava/lang/Object;", new Object[]{this});
    }
    return mTags.get("def_tag");
  }

  public Object getTag(String key) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ipChange.ipc$dispatch("getTag.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{this, key});
    }
    return mTags.get(key);
  }

  /**
   * Creates a texture sized to the argument and requests its GL attach through the parent chain.
   * freeTexture is its counterpart.
   */
  public Texture obtainTexture(Size<Integer> size) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (Texture) ipChange.ipc$dispatch("obtainTexture.(Ltb/dnc;)Ltb/dns;", new Object[]{this, size});
    }
    Texture texture = new Texture(size);
    requestAttachToGL(texture);
    return texture;
  }

  /**
   * Null textures are ignored.
   */
  public void freeTexture(Texture texture) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("freeTexture.(Ltb/dns;)V", new Object[]{this, texture});
      return;
    }
    final Texture target = texture;
    if (target != null) {
      requestDetachFromGL(target);
    }
  }

  /**
   * Programs are cached in the root view by descriptor name, so two descriptors with the same name
   * share the first program built. mRootView is dereferenced without a check, so this must only be
   * called while attached. Only a cache miss creates a program and requests its attach; a hit just
   * logs.
   */
  public <T extends GLProgramDescriptor> GLProgram<T> obtainProgram(T descriptor) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (GLProgram) ipChange.ipc$dispatch("obtainProgram.(Ltb/dno;)Ltb/dnn;", new Object[]{this, descriptor});
    }
    final T t = descriptor;
    GLProgram<T> program = mRootView.getProgramCache().get(t.getName());
    if (program == null) {
      program = new GLProgram<T>(t);
      mRootView.getProgramCache().put(t.getName(), program);
      requestAttachToGL(program);
    } else {
      LogUtil.log(TAG, new String[]{"GLProgram cache hit, name: " + t.getName()});
    }
    return program;
  }

  /**
   * onAttachToRootView, onDetachFromRootView, onLayout, onRender and onVisibilityChanged are hooks
   * for subclasses; their base bodies do nothing beyond the $ipChange check.
   */
  public void onAttachToRootView(RootView rootView) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onAttachToRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, rootView});
    }
  }

  public void onDetachFromRootView(RootView rootView) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onDetachFromRootView.(Lcom/taobao/gpuviewx/view/a;)V", new Object[]{this, rootView});
    }
  }

  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
    }
  }

  /**
   * isDirty is true when FLAG_DIRTY was set before this frame. With the drawing cache in use,
   * onRender runs only in that case.
   */
  public void onRender(FrameRenderer renderer, boolean isDirty) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onRender.(Ltb/dnf;Z)V", new Object[]{this, renderer, new Boolean(isDirty)});
    }
  }

  /**
   * Called from setVisibility after the flag changes and before invalidate.
   */
  public void onVisibilityChanged(int visibility) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onVisibilityChanged.(I)V", new Object[]{this, new Integer(visibility)});
    }
  }

  public final void postWorkRunnable(Runnable runnable) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("postWorkRunnable.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
    }
  }

  public final void postWorkRunnableDelayed(Runnable r, long delayMillis) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("postWorkRunnableDelayed.(Ljava/lang/Runnable;J)V", new Object[]{this, r, new Long(delayMillis)});
    }
  }
}
