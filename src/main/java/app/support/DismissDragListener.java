/*
 * Reacts to pull-to-dismiss drag events from PullDismissLayout on a video page. onDragStart marks
 * the VideoPageController as pulling, locks the current video's progress controls and begins the
 * transition. onDragProgress fades the content background and, when a VideoTransitionHelper is
 * present, drives its progress. onDragEnd restores that state and resets the dismiss layout. With
 * no transition helper, the root and video view backgrounds turn transparent during the drag and
 * opaque after it, and the activity may be finished when the fade animation ends. The static
 * accessors let the anonymous animation listeners read the private fields.
 */
package app.support;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.dovecontainer.VideoTransitionHelper;
import com.taobao.homeai.dovecontainer.view.PullDismissLayout;
import com.taobao.homeai.transition.TransitionManager;

public class DismissDragListener implements PullDismissLayout.DragCallback {
    /**
     * When set, each method except the constructor hands its arguments to ipc$dispatch and returns
     * that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The page controller; onDragStart and onDragEnd do nothing when it is null.
     */
    private VideoPageController controller;
    private View contentView;
    /**
     * Optional. When null, the drag changes backgrounds directly, and the end of the fade finishes
     * the activity instead of running transition animations.
     */
    private VideoTransitionHelper dismissListener;
    private View rootView;

    /**
     * Static accessors like this one let the anonymous listeners created in onDragProgress reach
     * private fields.
     */
    public static View getContentView(DismissDragListener dismissDragListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return dismissDragListener.contentView;
        }
        return (View) ipChange.ipc$dispatch("a.(Ltb/cxt;)Landroid/view/View;", new Object[]{dismissDragListener});
    }

    public static VideoTransitionHelper getDismissListener(DismissDragListener dismissDragListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return dismissDragListener.dismissListener;
        }
        return (VideoTransitionHelper) ipChange.ipc$dispatch("b.(Ltb/cxt;)Lcom/taobao/homeai/dovecontainer/a;", new Object[]{dismissDragListener});
    }

    public static VideoPageController getController(DismissDragListener dismissDragListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return dismissDragListener.controller;
        }
        return (VideoPageController) ipChange.ipc$dispatch("c.(Ltb/cxt;)Ltb/cxz;", new Object[]{dismissDragListener});
    }

    public DismissDragListener(VideoPageController videoPageController, View contentView, View rootView, VideoTransitionHelper videoTransitionHelper) {
        this.controller = videoPageController;
        this.contentView = contentView;
        this.rootView = rootView;
        this.dismissListener = videoTransitionHelper;
    }

    /**
     * f is used as a fraction of the drag. Each call starts a new 300 ms animation that fades the
     * content background from alpha (1 - f) * 255 down to 0; for example, f = 0.25 starts at 191.
     */
    @Override // com.taobao.homeai.dovecontainer.view.PullDismissLayout.DragCallback
    public void onDragProgress(float f, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.contentView != null) {
                // The int cast truncates, so the starting alpha is 255 at f = 0 and 0 at f = 1.
                ValueAnimator ofInt = ValueAnimator.ofInt((int) ((1.0f - f) * 255.0f), 0);
                ofInt.setDuration(300L);
                ofInt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Each animation frame applies the current alpha to the content view's
                            // background, keeping the colour channels fixed at 14, 14, 14.
                            DismissDragListener.getContentView(DismissDragListener.this).setBackgroundColor(Color.argb(((Integer) valueAnimator.getAnimatedValue()).intValue(), 14, 14, 14));
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationUpdate.(Landroid/animation/ValueAnimator;)V", new Object[]{this, valueAnimator});
                    }
                });
                ofInt.start();
                ofInt.addListener(new Animator.AnimatorListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationCancel(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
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

                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationStart(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationStart.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }

                    @Override // android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Once the fade ends, the content view is hidden (8 is View.GONE). The
                            // activity is finished only when there is no transition helper and the
                            // controller still returns an activity.
                            DismissDragListener.getContentView(DismissDragListener.this).setVisibility(8);
                            if (DismissDragListener.getDismissListener(DismissDragListener.this) == null && DismissDragListener.getController(DismissDragListener.this).getActivity() != null) {
                                DismissDragListener.getController(DismissDragListener.this).getActivity().finish();
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animator});
                    }
                });
            }
            // Transition progress is pushed only while TransitionManager reports no running
            // transition and a helper exists. The current video view and the dragged view are
            // passed along with f.
            if (!TransitionManager.getInstance().isTransitioning() && this.dismissListener != null) {
                this.dismissListener.updateTransitionProgress(this.controller.getCurrentVideoView(), view, f);
                if (this.controller != null) {
                    this.controller.startDismissLayout();
                }
                this.dismissListener.isTransitioning();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(FLandroid/view/View;)V", new Object[]{this, new Float(f), view});
    }

    /**
     * Acts only when a controller exists. Without a transition helper, the root and current video
     * backgrounds go to alpha 0 for the pull. Progress controls are locked and the full button is
     * hidden so they stay out of the way while dragging.
     */
    @Override // com.taobao.homeai.dovecontainer.view.PullDismissLayout.DragCallback
    public void onDragStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoPageController videoPageController = this.controller;
            if (videoPageController != null) {
                videoPageController.setPulling(true);
                if (this.dismissListener == null) {
                    this.rootView.setBackgroundColor(Color.argb(0, 14, 14, 14));
                    // The current video view can be null, so its background is changed only when
                    // it is present.
                    if (this.controller.getCurrentVideoView() != null) {
                        this.controller.getCurrentVideoView().setBackgroundColor(Color.argb(0, 14, 14, 14));
                    }
                }
                if (this.controller.getCurrentVideoView() != null) {
                    if (this.controller.getCurrentVideoView().getSimpleProgressController() != null) {
                        this.controller.getCurrentVideoView().getSimpleProgressController().lockControls();
                    }
                    this.controller.getCurrentVideoView().hideFullButton();
                }
                if (this.dismissListener != null) {
                    this.dismissListener.startTransitionAnim();
                }
                // startDismissLayout runs on every drag start, with or without a helper.
                this.controller.startDismissLayout();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    /**
     * Undoes onDragStart: pulling is cleared and, without a helper, both backgrounds return to
     * alpha 255.
     */
    @Override // com.taobao.homeai.dovecontainer.view.PullDismissLayout.DragCallback
    public void onDragEnd() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            VideoPageController videoPageController = this.controller;
            if (videoPageController != null) {
                videoPageController.setPulling(false);
                if (this.dismissListener == null) {
                    this.rootView.setBackgroundColor(Color.argb(255, 14, 14, 14));
                    if (this.controller.getCurrentVideoView() != null) {
                        this.controller.getCurrentVideoView().setBackgroundColor(Color.argb(255, 14, 14, 14));
                    }
                }
                // appendData is called on every drag end, whether or not the page was dismissed.
                this.controller.appendData();
                // Unlocking the controls and endTransitionAnim both happen only when a helper and
                // a current video view exist.
                if (!(this.dismissListener == null || this.controller.getCurrentVideoView() == null)) {
                    if (this.controller.getCurrentVideoView().getSimpleProgressController() != null) {
                        this.controller.getCurrentVideoView().getSimpleProgressController().unlockControls();
                    }
                    this.dismissListener.endTransitionAnim();
                }
                // Pairs with the startDismissLayout calls made at drag start and during progress.
                this.controller.resetDismissLayout();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    /**
     * Whether the layout intercepts touches is decided entirely by the controller.
     */
    @Override // com.taobao.homeai.dovecontainer.view.PullDismissLayout.DragCallback
    public boolean shouldInterceptTouch() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.controller.onShouldInterceptTouchEvent();
        }
        return ((Boolean) ipChange.ipc$dispatch("c.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Sets the content background alpha straight from f without animating. For example, f = 0.4
     * gives (1 - 0.4) * 255 = 153, and f = 1 gives fully transparent.
     */
    @Override // com.taobao.homeai.dovecontainer.view.PullDismissLayout.DragCallback
    public void onDragAlpha(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.contentView;
            if (view != null) {
                view.setBackgroundColor(Color.argb((int) (255.0f * (1.0f - f)), 14, 14, 14));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(F)V", new Object[]{this, new Float(f)});
    }
}
