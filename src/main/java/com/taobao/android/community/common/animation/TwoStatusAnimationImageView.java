/*
 * Animates a two-state icon. Each run shrinks the view to 90% over 220 ms, swaps in the icon for
 * the new state, then grows it back to full size over 160 ms. The icon is loaded by URL when both
 * an image loader and a URL exist; otherwise, or when the load fails, the preset drawable is used.
 * mSet1 and mSet2 are shared across runs, so doNativeAnimation cancels any pair still running and
 * resets scale and alpha before building a new one. Icons should be set through setIcons or
 * setIconsDrawable before animating.
 */
package com.taobao.android.community.common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taobao.android.bifrost.protocal.ServiceLocator;

import app.support.ImageLoader2;
import app.support.ResultCallback2;

public class TwoStatusAnimationImageView extends AnimationImageView<AnimationState> {

    /**
     * URLs loaded once the shrink phase ends; a null URL skips loading and uses the matching
     * drawable.
     */
    private String confirmedIconUrl;
    private String unconfirmedIconUrl;
    /**
     * mSet1 is the shrink phase; mSet2 is the grow phase, started from mSet1's end listener.
     */
    private AnimatorSet mSet1;
    private AnimatorSet mSet2;

    /**
     * Fallback icons, used when a URL load fails or cannot be attempted.
     */
    private Drawable confirmedIconDrawable;
    private Drawable unconfirmedIconDrawable;

    public TwoStatusAnimationImageView(Context context) {
        super(context);
    }

    public TwoStatusAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcons(String confirmed, String unconfirmed) {
        confirmedIconUrl = confirmed;
        unconfirmedIconUrl = unconfirmed;
    }

    public void setIconsDrawable(Drawable confirmed, Drawable unconfirmed) {
        confirmedIconDrawable = confirmed;
        unconfirmedIconDrawable = unconfirmed;
    }

    @Override
    protected void doNativeAnimation(AnimationState state) {
        // Cancelling mSet1 still runs its end listener, which starts mSet2, so mSet2 must be
        // cancelled after mSet1 to stop that.
        if (mSet1 != null) {
            mSet1.cancel();
            mSet1 = null;
        }

        if (mSet2 != null) {
            mSet2.cancel();
            mSet2 = null;
        }

        // A cancelled set can leave the view mid-shrink, for example at scale 0.95; this restores
        // full size and opacity before the new run.
        setAlpha(1.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);

        // Both branches play the same shrink-swap-grow sequence and differ only in which URL and
        // drawable they use.
        if (state.confirmed) {
            doDefaultLikeAnimation();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.9f).setDuration(220);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.9f).setDuration(220);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f).setDuration(220);
            mSet1 = new AnimatorSet();
            mSet1.playTogether(animator, animator2, animator3);
            // A duration set on the AnimatorSet overrides each child's duration; here both are 220
            // ms.
            mSet1.setDuration(220);

            ObjectAnimator animator4 = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1.0f).setDuration(160);
            ObjectAnimator animator5 = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1.0f).setDuration(160);
            ObjectAnimator animator6 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f).setDuration(160);
            mSet2 = new AnimatorSet();
            // No set-level duration is given, so each child keeps its own 160 ms.
            mSet2.play(animator4).with(animator5).with(animator6);

            mSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ImageLoader2 imageLoader = ServiceLocator.getSessionProvider();
                    // When a load is requested, the icon changes only when the async result
                    // arrives, while mSet2 starts at once. The grow phase can therefore begin with
                    // the old icon still shown.
                    if (imageLoader != null && unconfirmedIconUrl != null) {
                        imageLoader.requestImage(unconfirmedIconUrl, null, new ResultCallback2() {
                            @Override
                            public void onResult(boolean bSucess, Object data) {
                                // On success, only a Drawable payload is applied. Any other data
                                // leaves the icon unchanged, and the fallback drawable is not
                                // used.
                                if (bSucess) {
                                    if (data instanceof Drawable) {
                                        setImageDrawable((Drawable) data);
                                    }
                                } else {
                                    if (unconfirmedIconDrawable != null) {
                                        setImageDrawable(unconfirmedIconDrawable);
                                    }
                                }
                            }
                        });
                    } else if (unconfirmedIconDrawable != null){
                        setImageDrawable(unconfirmedIconDrawable);
                    }

                    // The grow phase starts on every path, including when no icon could be set.
                    mSet2.start();
                }
            });
            mSet1.start();
        }
    }

    /**
     * Only defers to the empty base hook, so running sets are stopped only by the next
     * doNativeAnimation call.
     */
    @Override
    protected void cancelNativeAnimation() {
        super.cancelNativeAnimation();
    }

    /**
     * Expects doNativeAnimation to have already cancelled and reset the previous sets, since it
     * overwrites mSet1 and mSet2 directly.
     */
    private void doDefaultLikeAnimation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.9f).setDuration(220);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.9f).setDuration(220);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f).setDuration(220);
        mSet1 = new AnimatorSet();
        mSet1.playTogether(animator, animator2, animator3);
        mSet1.setDuration(220);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1.0f).setDuration(160);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1.0f).setDuration(160);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f).setDuration(160);
        mSet2 = new AnimatorSet();
        mSet2.play(animator4).with(animator5).with(animator6);

        mSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ImageLoader2 imageLoader = ServiceLocator.getSessionProvider();
                if (imageLoader != null && confirmedIconUrl != null) {
                    imageLoader.requestImage(confirmedIconUrl, null, new ResultCallback2() {
                        @Override
                        public void onResult(boolean bSucess, Object data) {
                            if (bSucess) {
                                if (data instanceof Drawable) {
                                    setImageDrawable((Drawable) data);
                                }
                            } else {
                                if (confirmedIconDrawable != null) {
                                    setImageDrawable(confirmedIconDrawable);
                                }
                            }
                        }
                    });
                } else if (confirmedIconDrawable != null) {
                    setImageDrawable(confirmedIconDrawable);
                }

                mSet2.start();
            }
        });
        mSet1.start();
    }
}
