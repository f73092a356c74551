/*
 * Plays a transition from a feed card's video into a page, then navigates to the given URL.
 * playJumpAnimation adds a temporary overlay to the parent that holds a frame grabbed from the
 * PureVideoView, a bitmap snapshot of the card and a black mask, and animates all three. While
 * that runs, animateHeight temporarily stretches the card. The player is stopped and hidden during
 * the transition. It is restored and the overlay removed either on cancel or one second after
 * navigation.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.video.PureVideoView;

public class VideoJumpAnimator {
    public VideoJumpAnimator() {
    }

    public void playJumpAnimation(final String url, View videoView, final View cell, final ViewGroup parent, final Activity activity) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // When the given view is not a player, cell must be a ViewGroup, because it is cast so
        // that its children can be searched.
        if (!(videoView instanceof PureVideoView)) {
            videoView = findVideoView((ViewGroup) cell);
            if (videoView == null) {
                return;
            }
        }

        // With no logged-in user id, the page opens directly, with no animation and without
        // stopping the player.
        if (TextUtils.isEmpty(LoginHelper.getInstance().getUserId())) {
            Nav.from(activity).toUri(url);
        } else {
            final FrameLayout layout = new FrameLayout(videoView.getContext());
            final View videoMeasuredView = new View(videoView.getContext());
            // Pivot sits at the center of the top edge, so scaling to 2x grows downward and out to
            // both sides. With a width of 720 the pivot x is 360. The value is read from layout
            // params, so the player needs an explicit pixel width.
            videoMeasuredView.setPivotX(videoView.getLayoutParams().width / 2);
            videoMeasuredView.setPivotY(0);
            final PureVideoView player = (PureVideoView) videoView;
            // The captured frame stands in for the player, which is stopped and hidden below.
            videoMeasuredView.setBackgroundDrawable(player.captureVideo());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(player.getLayoutParams().width, player.getLayoutParams().height);
            layout.addView(videoMeasuredView, params);

            player.stopPlay();
            player.setVisibility(View.INVISIBLE);

            cell.destroyDrawingCache();
            cell.buildDrawingCache();
            Bitmap cacheBitmap = cell.getDrawingCache();
            ImageView imgview = new ImageView(videoView.getContext());
            imgview.setImageBitmap(cacheBitmap);
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(cell.getLayoutParams().width, cell.getLayoutParams().height);
            layout.addView(imgview, params1);

            View maskView = new View(videoView.getContext());
            maskView.setBackgroundColor(Color.BLACK);
            maskView.setAlpha(0);
            // Added last, so the mask draws above the frame and the snapshot. Without params it
            // fills the FrameLayout.
            layout.addView(maskView);
            parent.addView(layout);

            ObjectAnimator oby1 = ObjectAnimator.ofFloat(videoMeasuredView, "scaleX", 1.0f, 2.0f).setDuration(400);
            ObjectAnimator oby2 = ObjectAnimator.ofFloat(videoMeasuredView, "scaleY", 1.0f, 2.0f).setDuration(400);
            // With a single value, the snapshot slides from its current translationY down to 600
            // px.
            ObjectAnimator oby3 = ObjectAnimator.ofFloat(imgview, "translationY", 600.0f).setDuration(400);

            ObjectAnimator oby4 = ObjectAnimator.ofFloat(maskView, "alpha", 0, 1).setDuration(400);
            // The delay is 400 * 0.333, or about 133 ms, so the mask fades in from about 133 ms to
            // 533 ms.
            oby4.setStartDelay((long) (400 * 0.333f));

            AnimatorSet set = new AnimatorSet();
            set.playTogether(oby1, oby2, oby3, oby4);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    // The canceled flag stops onAnimationEnd, which still fires after a cancel,
                    // from also navigating.
                    canceled = true;
                    player.setVisibility(View.VISIBLE);
                    player.startPlay();
                    parent.removeView(layout);
                    Nav.setTransition(R.anim.hori_left_in, R.anim.hori_left_out);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (canceled) {
                        return;
                    }
                    // Clears the Nav transition for this jump only. The task below restores the
                    // horizontal transition, the player and the overlay after 1000 ms.
                    Nav.setTransition(0, 0);
                    parent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.setVisibility(View.VISIBLE);
                            player.startPlay();
                            parent.removeView(layout);
                            Nav.setTransition(R.anim.hori_left_in, R.anim.hori_left_out);
                        }
                    }, 1000);
                    // The suffix starts with '&', so url is expected to carry a query string
                    // already.
                    Nav.from(activity).toUri(url + "&showAnimation=true&androidStatusBarHeight=24");
                }
            });
            set.start();

            cell.setPivotX(0);
            cell.setPivotY(0);
            // Grows the card's height 1.8x alongside the set, for example from 500 px to 900 px.
            // This reads layout params, so the card needs an explicit pixel height.
            int top = cell.getLayoutParams().height;
            animateHeight(cell, top, (int) (top * 1.8f));
        }
    }

    /**
     * Animates the layout height from from to to over 400 ms and requests layout on each frame. On
     * end or cancel it snaps the height back to from, so the stretch never persists.
     */
    public void animateHeight(final View view, final int from, final int to) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to).setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.getLayoutParams().height = (int) valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.play(valueAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                view.getLayoutParams().height = from;
                view.requestLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.getLayoutParams().height = from;
                view.requestLayout();
            }
        });
        set.start();
    }

    /**
     * Depth-first search that returns the first PureVideoView in child order, or null if the tree
     * has none.
     */
    private View findVideoView(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view instanceof PureVideoView) {
                return view;
            } else if (view instanceof ViewGroup) {
                View result = findVideoView((ViewGroup) view);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }
}
