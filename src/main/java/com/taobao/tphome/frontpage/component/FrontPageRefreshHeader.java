/*
 * Pull-to-refresh header that shows a looping animation while the list is pulled or refreshing.
 * onPull records the pull distances, reveals the animation once the total passes 20 and starts
 * playback, and doRefresh starts playback too. onPullActionUp hides the animation depending on how
 * far the pull went, and stop cancels and hides it. The isPlaying flag, shared by these callbacks,
 * keeps playback from being restarted until stop clears it.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.refresh.NestedRefreshLayout.PullRefreshListener;

public class FrontPageRefreshHeader extends FrameLayout implements PullRefreshListener {

    private static final String TAG = "HPRefreshHeader";
    private static final String ANIMATION = "animation/pull_down_loading.json";
    private HPAnimationView animationView;
    private boolean isPlaying = false;
    private int mOffset;
    private int mTotal;

    public FrontPageRefreshHeader(@NonNull Context context) {
        this(context, ANIMATION);
    }

    public FrontPageRefreshHeader(@NonNull Context context, String animation) {
        super(context);
        animationView = new HPAnimationView(context);
        animationView.setAnimation(animation);
        // The animation starts hidden and is shown by onPull only once the total pull passes 20.
        animationView.setVisibility(INVISIBLE);
        animationView.setImageAssetsFolder("animation/images/");
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the animation to the bottom edge of this header.
        lp.gravity = Gravity.BOTTOM;
        animationView.setLayoutParams(lp);
        animationView.setHardwareEnable(true);
        addView(animationView);
    }



    @Override
    public void stop() {
        animationView.cancelAnimation();
        animationView.setVisibility(INVISIBLE);
        isPlaying = false;
    }

    @Override
    public void doRefresh() {
        if (!isPlaying){
            palyAnimation();
        }
    }

    @Override
    public void onPull(int offset, int total, int delta) {

        mOffset = offset;
        mTotal = total;
        // Progress is reset to the first frame on every pull callback.
        animationView.setProgress(0);
        // For example, a total of 15 keeps it hidden and 25 shows it; nothing here hides it again.
        if (mTotal > 20) {
            animationView.setVisibility(VISIBLE);
        }
        // Pull callbacks arrive repeatedly, so the flag stops each one from restarting playback.
        if (!isPlaying){
            palyAnimation();
        }
    }

    private void palyAnimation() {
        // The flag is set before playback starts and stays set until stop, which lets both onPull
        // and doRefresh call this safely more than once.
        isPlaying = true;
        animationView.playAnimation();
        animationView.loop(true);
        animationView.setSpeed(2);
    }

    // Hide the animation when released before the threshold or when no refresh follows.
    @Override
    public void onPullActionUp(boolean isRefreshing) {
        // With offset 40 and total 100 the view is hidden; with offset 100, total 100 and a
        // refresh in progress it stays visible.
        if (mOffset < mTotal || !isRefreshing) {
            animationView.setVisibility(INVISIBLE);
        }
    }
}
