/*
 * A PageFragment that also reads a TabHeader model from its arguments and is driven by the header
 * bridge. Show and hide share one alpha fade. setHeightWithAnimation animates the layout height
 * from the current height to a target scaled from 750-wide design units to screen pixels. Each
 * method reports success as soon as its animation starts, not when it ends, and reports an error
 * when the view is not built yet.
 */
package com.taobao.pha.core.phacontainer;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.utils.PHAUtils;

/**
 * The header page above a tab's page (tag tag_tab_header_fragment, argument key_tab_header_model):
 * a page whose view the page-header bridge shows, hides (at once or fading, type 1) and sizes.
 * Heights are in units of a 750-wide design, as the tab bar's.
 */
public class TabHeaderFragment extends PageFragment {

    private PHAContainerModel.TabHeader mTabHeaderModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the page model is already read from the same arguments.
        if (getArguments() != null) {
            mTabHeaderModel = (PHAContainerModel.TabHeader)getArguments().getSerializable("key_tab_header_model");
        }
    }

    public PHAContainerModel.TabHeader getTabHeaderModel() {
        return mTabHeaderModel;
    }

    public void showHeaderWithAnimation(int animationType, Integer duration, ResultCallback<String> callback) {
        fade(animationType, duration, 1f, callback);
    }

    public void hideHeaderWithAnimation(int animationType, Integer duration, ResultCallback<String> callback) {
        fade(animationType, duration, 0f, callback);
    }

    public void setHeightWithAnimation(String animationType, int height, Integer duration,
        ResultCallback<String> callback) {
        final View view = getView();
        if (view == null) {
            callback.onError("header view not ready!");
            return;
        }
        // Example: height 88 on a 1080-pixel-wide screen gives 88 × 1080 / 750 = 126.72, rounded
        // to 127 pixels.
        int target = Math.round(height * (float)PHAUtils.getScreenWidth() / 750);
        ValueAnimator animator = ValueAnimator.ofInt(view.getHeight(), target);
        // If PHAUtils.parseAnimation gives 0 for the type, or no duration is passed, the animator
        // gets zero duration and the height changes at once.
        animator.setDuration(PHAUtils.parseAnimation(animationType) == 0 || duration == null ? 0 : duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the layout params. Setting the params
                // again makes the view lay out at the new height.
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int)animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.start();
        // Success is reported right after start, while the height is still changing.
        callback.onSuccess("");
    }

    private void fade(int animationType, Integer duration, float alpha, ResultCallback<String> callback) {
        View view = getView();
        if (view == null) {
            callback.onError("header view not ready!");
            return;
        }
        // Made visible first so that a header left GONE by an earlier hide can fade back in. On a
        // hide it stays visible until the fade ends.
        view.setVisibility(View.VISIBLE);
        // Only animation type 1 with a duration fades. Any other type, or a missing duration, sets
        // the alpha with zero duration.
        view.animate().alpha(alpha).setDuration(animationType == 1 && duration != null ? duration : 0)
            .withEndAction(alpha == 0f ? new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        getView().setVisibility(View.GONE);
                    }
                }
            } : null);
        callback.onSuccess("");
    }
}
