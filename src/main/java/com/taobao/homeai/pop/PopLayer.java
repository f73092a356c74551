package com.taobao.homeai.pop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A layer shown over an activity's content. show() builds the view once through onCreateView,
 * adds it to the parent the subclass picks and animates it in; hide() animates it out and removes
 * it; dismiss() hides it and then destroys the layer.
 */
public abstract class PopLayer {

    public interface OnShowListener {
        void onShow(@NonNull PopLayer popLayer);
    }

    private final Activity ownerActivity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnShowListener onShowListener;
    private boolean showing;
    private Animator runningAnimator;

    public PopLayer(@NonNull Activity activity) {
        this.ownerActivity = activity;
    }

    /** Creates the holders and configs; subclasses call it once their own fields are set. */
    public void init() {
    }

    public Activity getOwnerActivity() {
        return ownerActivity;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnShowListener(@Nullable OnShowListener listener) {
        this.onShowListener = listener;
    }

    /** The view group the layer's view goes into. */
    @NonNull
    public abstract ViewGroup getParentLayout();

    @NonNull
    public abstract View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    @Nullable
    public Animator onCreateShowAnimator(@NonNull View contentView) {
        return null;
    }

    @Nullable
    public Animator onCreateHideAnimator(@NonNull View contentView) {
        return null;
    }

    public void onViewCreated() {
    }

    public void onViewRemoved() {
    }

    public void onShown() {
        if (onShowListener != null) {
            onShowListener.onShow(this);
        }
    }

    public void onHidden() {
    }

    /** show() on a layer already showing. */
    public void onRefresh() {
    }

    public void show() {
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }
        if (showing) {
            onRefresh();
            return;
        }
        showing = true;
        ViewGroup parent = getParentLayout();
        View view = onCreateView(LayoutInflater.from(ownerActivity), parent);
        if (view.getParent() != parent) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            parent.addView(view);
        }
        onViewCreated();
        cancelRunning();
        runThen(onCreateShowAnimator(view), this::onShown);
    }

    /** Removes the view, after the hide animation when animated is true. */
    public void hide(boolean animated) {
        if (!showing) {
            return;
        }
        showing = false;
        cancelRunning();
        final View view = getViewOrNull();
        runThen(animated && view != null ? onCreateHideAnimator(view) : null, () -> removeView(view));
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean animated) {
        hide(animated);
        destroy();
    }

    public void destroy() {
        onShowListener = null;
    }

    /** The layer's view, or null before the first show. */
    @Nullable
    public abstract View getViewOrNull();

    private void removeView(@Nullable View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        onViewRemoved();
        onHidden();
    }

    /** Runs the animator, then end (at once when there is no animator); a newer run or cancelRunning skips end. */
    private void runThen(@Nullable Animator animator, final Runnable end) {
        if (animator == null) {
            end.run();
            return;
        }
        runningAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (runningAnimator == animation) {
                    runningAnimator = null;
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void cancelRunning() {
        if (runningAnimator != null) {
            Animator animator = runningAnimator;
            runningAnimator = null;
            animator.end();
        }
    }
}
