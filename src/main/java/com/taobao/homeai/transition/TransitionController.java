/*
 * Animates a view between a source rectangle and a computed full-size target rectangle, fading a
 * background view as it goes, in both directions. transitionEnter stores the source
 * TransitionParam and waits for layout if the animated view is not yet measured. It then computes
 * targetParam from the video size, screen width and parent height, and runs an AnimatorSet:
 * translation animators move the view while a 0–100 progress animator grows its size.
 * transitionExit swaps in a view and target and runs the reverse with a 0–120 progress, ending at
 * the sourceParam from the earlier enter. Each set reports its end or cancel through
 * TransitionEndListener to a TransitionCallback, and cancelAnimations stops both sets. Most
 * methods first check the static $ipChange hook and, if it is set, hand the call to it instead of
 * running their own body.
 */
package com.taobao.homeai.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;

import app.support.LayoutCalculator;
import app.support.ScreenUtil;

/**
 * Holds one animated view, one background view and the enter and exit AnimatorSets; instances come
 * only from Builder because the constructor is private. The listeners read the fields live, so
 * when transitionExit replaces animatedView or backgroundView, later frames touch the new views.
 */
public class TransitionController {
    /**
     * When non-null and an IpChange, each guarded method passes its arguments to ipc$dispatch with
     * a descriptor string and returns that result instead of running its local body; when null,
     * the local body runs.
     */
    public static transient volatile IpChange $ipChange;
    private View animatedView; //视频播放容器

    private View backgroundView; //黑色背景View

    private AnimatorSet enterSet;
    private AnimatorSet exitSet;

    private int duration; //动画时长
    private TimeInterpolator interpolator; // 动画插值器

    private TransitionDrawable backgroundDrawable;

    private TransitionParam sourceParam;  //data param
    private TransitionParam targetParam;  //actual param

    /**
     * These static accessors let the anonymous listeners below read private fields. Each reads the
     * field at call time, so a listener sees whatever value the field holds on that frame, not a
     * value captured when the listener was created.
     */
    public static View accessAnimatedView(TransitionController transitionController) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? transitionController.animatedView : (View) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/f;)Landroid/view/View;", new Object[]{transitionController});
    }

    public static void accessBeginTransition(TransitionController transitionController, TransitionCallback transitionCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            transitionController.beginTransition(transitionCallback);
        } else {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/f;Lcom/taobao/homeai/transition/e;)V", new Object[]{transitionController, transitionCallback});
        }
    }

    public static TransitionParam accessSourceParam(TransitionController transitionController) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? transitionController.sourceParam : (TransitionParam) ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/transition/f;)Lcom/taobao/homeai/transition/TransitionParam;", new Object[]{transitionController});
    }

    public static TransitionParam accessTargetParam(TransitionController transitionController) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? transitionController.targetParam : (TransitionParam) ipChange.ipc$dispatch("c.(Lcom/taobao/homeai/transition/f;)Lcom/taobao/homeai/transition/TransitionParam;", new Object[]{transitionController});
    }

    public static View accessBackgroundView(TransitionController transitionController) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? transitionController.backgroundView : (View) ipChange.ipc$dispatch("d.(Lcom/taobao/homeai/transition/f;)Landroid/view/View;", new Object[]{transitionController});
    }

    /**
     * Private, reached through Builder.build(). backgroundView is dereferenced here, so
     * construction throws NullPointerException unless setViews supplied a non-null background.
     */
    private TransitionController(View animatedView, View backgroundView, int duration, TimeInterpolator timeInterpolator) {
        this.animatedView = animatedView;
        this.backgroundView = backgroundView;
        this.duration = duration;
        this.interpolator = timeInterpolator;
        // Two ColorDrawable layers wrapped in a TransitionDrawable become the background view's
        // drawable. The enter and exit frames later call setBackgroundColor on that view, which
        // puts a plain ColorDrawable in place of a non-ColorDrawable background.
        this.backgroundDrawable = new TransitionDrawable(new ColorDrawable[]{new ColorDrawable(0x141414), new ColorDrawable(-15461356)});
        backgroundView.setBackgroundDrawable(this.backgroundDrawable);
    }

    /**
     * Chooses the direction: true grows from sourceParam to targetParam, false shrinks back. The
     * given listener is attached to whichever set gets built.
     */
    private void playTransition(boolean enter, Animator.AnimatorListener animatorListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (enter) {
                startPortraitFullAnimation(animatorListener);
            } else {
                startShrinkAnimation(animatorListener);
            }
        } else {
            ipChange.ipc$dispatch("a.(ZLandroid/animation/Animator$AnimatorListener;)V", new Object[]{this, new Boolean(enter), animatorListener});
        }
    }

    /**
     * Requires sourceParam and targetParam to be set and the animated view's layout params to be
     * FrameLayout.LayoutParams, since every frame casts them. A fresh enterSet is built on each
     * call, and an earlier one is not cancelled here.
     */
    private void startPortraitFullAnimation(Animator.AnimatorListener animatorListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.e("TransitionController", "startPortraitFullAnimation begin");
            // The visible height is the part of the source shown between top and bottom. Comparing
            // it with sourceParam.height detects a source whose full height does not fit in that
            // span.
            int visibleHeight = this.sourceParam.bottom - this.sourceParam.top;
            int startLeft = this.sourceParam.left;
            // a partly clipped source view starts from its bottom edge
            int startTop = visibleHeight < this.sourceParam.height ? this.sourceParam.bottom - this.sourceParam.height : this.sourceParam.top;
            // Places the view at the source before animating. Example: source top 0, bottom 150,
            // height 200 gives visible 150 < 200, so startTop = 150 - 200 = -50, and the
            // full-height view sits with its bottom on the visible bottom edge.
            this.animatedView.setTranslationX((float) startLeft);
            this.animatedView.setTranslationY((float) startTop);
            // Single-value ofFloat animates from the current translation to the target offset, so
            // the setTranslation calls above must run before start.
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.animatedView, "translationX", new float[]{(float) this.targetParam.left});
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.animatedView, "translationY", new float[]{(float) this.targetParam.top});
            // Width and height live in layout params rather than animatable properties, so an
            // integer percentage drives both the size and the background fade.
            ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 100);
            this.enterSet = new AnimatorSet();
            this.enterSet.setDuration((long) this.duration);
            // The separate play() calls set no ordering, so the three animators start together and
            // share the set's duration and interpolator.
            this.enterSet.play(progressAnimator);
            this.enterSet.play(translationXAnimator);
            this.enterSet.play(translationYAnimator);
            this.enterSet.addListener(animatorListener);
            this.enterSet.setInterpolator(this.interpolator);
            this.enterSet.setDuration((long) this.duration);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) TransitionController.accessAnimatedView(TransitionController.this).getLayoutParams();
                        // Linear interpolation with integer division. Example: source width 360,
                        // target 1080, progress 50 gives 360 + (720 × 50) / 100 = 720; at 100 it
                        // equals the target exactly. Height follows the same formula.
                        layoutParams.width = TransitionController.accessSourceParam(TransitionController.this).width + (((TransitionController.accessTargetParam(TransitionController.this).width - TransitionController.accessSourceParam(TransitionController.this).width) * intValue) / 100);
                        layoutParams.height = TransitionController.accessSourceParam(TransitionController.this).height + (((TransitionController.accessTargetParam(TransitionController.this).height - TransitionController.accessSourceParam(TransitionController.this).height) * intValue) / 100);
                        // The layout params are changed in place, so requestLayout is needed for
                        // the new size to take effect.
                        TransitionController.accessAnimatedView(TransitionController.this).requestLayout();
                        if (TransitionController.accessBackgroundView(TransitionController.this) != null) {
                            // Alpha rises with progress: 50 gives (50 × 255) / 100 = 127, and 100
                            // gives fully opaque 255.
                            TransitionController.accessBackgroundView(TransitionController.this).setBackgroundColor(Color.argb(((intValue * 255) / 100) * 1, 14, 14, 14));
                        }
                    } else {
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    }
                }
            });
            // Both listeners are attached before start, so the first frame resizes the view and
            // the end reaches the callback.
            this.enterSet.start();
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/animation/Animator$AnimatorListener;)V", new Object[]{this, animatorListener});
    }

    /**
     * Reverse of the enter path: snaps the view to targetParam, then animates position and size
     * back to sourceParam while fading the background out. It relies on sourceParam from an
     * earlier transitionEnter, since transitionExit does not set it.
     */
    private void startShrinkAnimation(Animator.AnimatorListener animatorListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Translation is set before the single-value animators are created, so they start from
            // the target position.
            this.animatedView.setTranslationY((float) this.targetParam.top);
            this.animatedView.setTranslationX((float) this.targetParam.left);
            // Only an attached view gets its margins cleared and its size forced to the target,
            // leaving translation alone to decide its position. A detached view keeps its layout
            // params until the first frame, which casts them without this check.
            ViewGroup viewGroup = (ViewGroup) this.animatedView.getParent();
            if (viewGroup != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.animatedView.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.width = this.targetParam.width;
                layoutParams.height = this.targetParam.height;
                layoutParams.gravity = 51;
                viewGroup.updateViewLayout(this.animatedView, layoutParams);
            }
            String srcMessage = "src left:" + this.sourceParam.left + ", top:" + this.sourceParam.top;
            String fromMessage = "from left:" + this.animatedView.getTranslationX() + ", top:" + this.animatedView.getTranslationY();
            ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(this.animatedView, "translationX", new float[]{(float) this.sourceParam.left});
            // Ends where enter started. The same rule picks sourceParam.bottom - height when the
            // visible part is shorter than the full height, and sourceParam.top otherwise.
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(this.animatedView, "translationY", new float[]{(float) (this.sourceParam.bottom - this.sourceParam.top < this.sourceParam.height ? this.sourceParam.bottom - this.sourceParam.height : this.sourceParam.top)});
            this.exitSet = new AnimatorSet();
            // Progress runs to 120 here instead of 100. Each frame divides by 120, so the size
            // still lands exactly on the source size.
            ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 120);
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) TransitionController.accessAnimatedView(TransitionController.this).getLayoutParams();
                        layoutParams.width = TransitionController.accessTargetParam(TransitionController.this).width - (((TransitionController.accessTargetParam(TransitionController.this).width - TransitionController.accessSourceParam(TransitionController.this).width) * intValue) / 120);
                        // Shrinks from target toward source. Example: target width 1080, source
                        // 360, progress 60 gives 1080 - (720 × 60) / 120 = 720; at 120 it is 360.
                        // Gravity is rewritten on every frame along with the size.
                        layoutParams.height = TransitionController.accessTargetParam(TransitionController.this).height - (((TransitionController.accessTargetParam(TransitionController.this).height - TransitionController.accessSourceParam(TransitionController.this).height) * intValue) / 120);
                        layoutParams.gravity = 51;
                        String xMessage = "x:" + TransitionController.accessAnimatedView(TransitionController.this).getTranslationX() + ", height:" + layoutParams.height;
                        String yMessage = "y:" + TransitionController.accessAnimatedView(TransitionController.this).getTranslationY() + ", width:" + layoutParams.width;
                        TransitionController.accessAnimatedView(TransitionController.this).requestLayout();
                        if (TransitionController.accessBackgroundView(TransitionController.this) != null) {
                            // Alpha falls as progress rises: 60 gives 255 - (60 × 255) / 120 = 255
                            // - 127 = 128, and 120 gives 0, fully transparent.
                            TransitionController.accessBackgroundView(TransitionController.this).setBackgroundColor(Color.argb(255 - (((intValue * 255) / 120) * 1), 14, 14, 14));
                        }
                    } else {
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    }
                }
            });
            // Duration and interpolator set on the set apply to all three children, which start
            // together because play() is called with no ordering.
            this.exitSet.setDuration((long) this.duration);
            this.exitSet.setInterpolator(this.interpolator);
            this.exitSet.play(progressAnimator);
            this.exitSet.play(translationXAnimator);
            this.exitSet.play(translationYAnimator);
            this.exitSet.addListener(animatorListener);
            this.exitSet.start();
            return;
        }
        ipChange.ipc$dispatch("b.(Landroid/animation/Animator$AnimatorListener;)V", new Object[]{this, animatorListener});
    }

    /**
     * Collects the constructor arguments; each setter returns the same Builder for chaining.
     * Fields left unset keep Java defaults: duration 0, a null interpolator and null views.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;
        private View animatedView;
        private View backgroundView;
        private int duration;
        private TimeInterpolator interpolator;

        public Builder setViews(View animatedView, View backgroundView) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.animatedView = animatedView;
                this.backgroundView = backgroundView;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("a.(Landroid/view/View;Landroid/view/View;)Lcom/taobao/homeai/transition/f$a;", new Object[]{this, animatedView, backgroundView});
        }

        public Builder setDuration(int duration) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.duration = duration;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("a.(I)Lcom/taobao/homeai/transition/f$a;", new Object[]{this, new Integer(duration)});
        }

        public Builder setInterpolator(TimeInterpolator timeInterpolator) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.interpolator = timeInterpolator;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("a.(Landroid/animation/TimeInterpolator;)Lcom/taobao/homeai/transition/f$a;", new Object[]{this, timeInterpolator});
        }

        /**
         * Each call builds a new controller from the fields as they stand now, so a Builder can be
         * reused after changing a setter.
         */
        public TransitionController build() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new TransitionController(this.animatedView, this.backgroundView, this.duration, this.interpolator) : (TransitionController) ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/transition/f;", new Object[]{this});
        }
    }

    /**
     * Null until calculateTargetParam runs in beginTransition or transitionExit assigns one.
     */
    public TransitionParam getTargetParam() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.targetParam : (TransitionParam) ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/transition/TransitionParam;", new Object[]{this});
    }

    /**
     * Starts the enter animation toward a target computed from the screen. The source is stored
     * first so that the deferred path can read it later through calculateTargetParam.
     */
    public void transitionEnter(TransitionParam transitionParam, TransitionCallback transitionCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Log.e("TransitionController", "transitionEnter begin");
            this.sourceParam = transitionParam;
            // A measured height of zero or less means layout has not run yet, and the target
            // computation needs the parent's measured height.
            if (this.animatedView.getMeasuredHeight() <= 0) {
                // wait for the first layout before measuring the target
                this.animatedView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onGlobalLayout() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // removeOnGlobalLayoutListener exists from API 16, and older versions
                            // use removeGlobalOnLayoutListener. Removing the listener first makes
                            // it fire once, so later layouts do not restart the transition.
                            if (Build.VERSION.SDK_INT >= 16) {
                                TransitionController.accessAnimatedView(TransitionController.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                TransitionController.accessAnimatedView(TransitionController.this).getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            // Reaches the private method from the anonymous class through the
                            // static accessor; the callback is the captured transitionEnter
                            // argument.
                            TransitionController.accessBeginTransition(TransitionController.this, transitionCallback);
                            return;
                        }
                        ipChange.ipc$dispatch("onGlobalLayout.()V", new Object[]{this});
                    }
                });
            } else {
                beginTransition(transitionCallback);
            }
        } else {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/TransitionParam;Lcom/taobao/homeai/transition/e;)V", new Object[]{this, transitionParam, transitionCallback});
        }
    }

    /**
     * The target must be computed before playTransition, because startPortraitFullAnimation reads
     * targetParam for its translation animators and on every frame.
     */
    private void beginTransition(TransitionCallback transitionCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            calculateTargetParam();
            playTransition(true, new TransitionEndListener(transitionCallback));
            return;
        }
        ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/e;)V", new Object[]{this, transitionCallback});
    }

    private void calculateTargetParam() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // LayoutCalculator gets the video dimensions, the screen width and the parent's
            // measured height. The parent is cast to View, so the animated view must already be
            // attached.
            this.targetParam = LayoutCalculator.computeTargetParam(this.sourceParam.videoWidth, this.sourceParam.videoHeight, ScreenUtil.getScreenWidth(this.animatedView.getContext()), ((View) this.animatedView.getParent()).getMeasuredHeight());
            String targetPosMessage = "targetAnimBean pos:" + this.targetParam.left + "," + this.targetParam.top;
            String targetSizeMessage = "targetAnimBean size:" + this.targetParam.width + "," + this.targetParam.height;
            String srcPosMessage = "srcAnimBean pos:" + this.sourceParam.left + "," + this.sourceParam.top;
            String srcSizeMessage = "srcAnimBean video size:" + this.sourceParam.videoWidth + "," + this.sourceParam.videoHeight;
            return;
        }
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
    }

    /**
     * Runs the shrink on a possibly different view, replacing animatedView and targetParam for
     * this and later calls. backgroundView changes only when a non-null one is passed; otherwise
     * the previous one fades. sourceParam is kept from the last transitionEnter and is the end
     * point.
     */
    public void transitionExit(View animatedView, TransitionParam transitionParam, View backgroundView, TransitionCallback transitionCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.animatedView = animatedView;
            this.targetParam = transitionParam;
            if (backgroundView != null) {
                this.backgroundView = backgroundView;
            }
            playTransition(false, new TransitionEndListener(transitionCallback));
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/view/View;Lcom/taobao/homeai/transition/TransitionParam;Landroid/view/View;Lcom/taobao/homeai/transition/e;)V", new Object[]{this, animatedView, transitionParam, backgroundView, transitionCallback});
    }

    /**
     * Stops whichever sets exist and clears the references, so a second call leaves them alone.
     * TransitionManager.resetTransition runs either way.
     */
    public void cancelAnimations() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AnimatorSet enterSet = this.enterSet;
            if (enterSet != null) {
                // Listeners are removed before cancel so the cancel never reaches
                // TransitionEndListener, and the callback does not run for an aborted transition.
                enterSet.removeAllListeners();
                this.enterSet.cancel();
                this.enterSet = null;
            }
            AnimatorSet exitSet = this.exitSet;
            if (exitSet != null) {
                exitSet.removeAllListeners();
                this.exitSet.cancel();
                this.exitSet = null;
            }
            TransitionManager.getInstance().resetTransition();
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    /**
     * Bridges Animator callbacks to a TransitionCallback; a null callback is allowed and simply
     * skipped.
     */
    public static class TransitionEndListener implements Animator.AnimatorListener {
        public static transient volatile IpChange $ipChange;
        private TransitionCallback callback;

        public TransitionEndListener(TransitionCallback transitionCallback) {
            this.callback = transitionCallback;
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationStart(Animator animator) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return;
            }
            ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }

        /**
         * Runs when a set finishes and reports completion to the callback.
         */
        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Log.e("TransitionController", " onAnimationEnd");
                if (this.callback != null) {
                    this.callback.onTransitionFinished();
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }

        /**
         * A cancel is reported to the callback as a finish, the same as a normal end. Cancels made
         * through cancelAnimations never get here, because that method removes the listeners
         * first.
         */
        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationCancel(Animator animator) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                Log.e("TransitionController", " onAnimationCancel");
                if (this.callback != null) {
                    this.callback.onTransitionFinished();
                    return;
                }
                return;
            }
            ipChange.ipc$dispatch("onAnimationCancel.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }

        @Override // android.animation.Animator.AnimatorListener
        public void onAnimationRepeat(Animator animator) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return;
            }
            ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/animation/Animator;)V", new Object[]{this, animator});
        }
    }
}
