/*
 * A pull-to-refresh header holding one centred looping animation loaded from an asset path. onPull
 * and doRefresh both start the animation, and the isPlaying flag ensures it starts only once per
 * cycle. stop() cancels the animation and clears the flag, so the next pull or refresh starts it
 * again.
 */
package com.taobao.homeai.view.fresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.homeai.view.HPAnimationView;

public class HPRefreshHeader extends FrameLayout implements IRefreshView {
  private static final String TAG = "HPRefreshHeader";
  private static final String ANIMATION = "animation/pull_down_loading.json";
  private int mOffset;
  private int mTotal;
  private HPAnimationView animationView;
  private boolean isPlaying = false;



  public HPRefreshHeader(@NonNull Context context) {
    this(context, ANIMATION);
  }

  /**
   * anim is an asset path. Its images are always read from the fixed "animation/images/" folder.
   */
  public HPRefreshHeader(@NonNull Context context, String anim) {
    super(context);
    animationView = new HPAnimationView(context);
    animationView.setAnimation(anim);
    animationView.setImageAssetsFolder("animation/images/");
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    animationView.setLayoutParams(params);
    animationView.setHardwareEnable(true);
    addView(animationView);
  }

  @Override
  public void onPullActionUp(boolean isLoading) {

  }



  @Override
  public void stop() {
    // The view stays visible after cancelling; only the flag and animation change.
    animationView.cancelAnimation();
    isPlaying = false;
  }

  @Override
  public void doRefresh() {
    // The guard keeps repeated refresh calls from restarting a loop that is already running.
    if (!isPlaying) {
      palyAnimation();
    }
  }

  /**
   * Runs 2× speed in an endless loop until stop() cancels it.
   */
  private void palyAnimation() {
    animationView.setVisibility(VISIBLE);
    animationView.playAnimation();
    animationView.loop(true);
    animationView.setSpeed(2);
    isPlaying = true;
  }

  @Override
  public void onPull(int offset, int total, int threshold) {
    this.mOffset = offset;
    this.mTotal = total;
    animationView.setProgress(0);
    if (!isPlaying) {
      palyAnimation();
    }
  }
}
