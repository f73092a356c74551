/*
 * A pull-to-refresh header that centres a looping animation view and drives it from
 * NestedRefreshLayout's callbacks. Pulling or refreshing starts the animation when it is not
 * already playing. stop cancels the animation and clears isPlaying, so the next pull starts it
 * again. The isPlaying flag is the shared state that keeps repeated onPull calls from restarting
 * playback.
 */
package com.taobao.tphome.common.uikit.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.refresh.NestedRefreshLayout.PullRefreshListener;

public class CustomRefreshHeader extends FrameLayout implements PullRefreshListener {
  private static final String TAG = "HPRefreshHeader";
  private static final String ANIMATION = "animation/pull_down_loading.json";
  /**
   * Defaults to the bundled pull-down loading animation; the other constructor accepts any asset
   * path, which uses the same images folder.
   */
  public CustomRefreshHeader(@NonNull Context context) {
    this(context, ANIMATION);
  }

  private boolean isPlaying = false;
  private int mOffset;
  private int mTotal;
  private HPAnimationView animationView;

  public CustomRefreshHeader(@NonNull Context context, String animPath) {
    super(context);
    animationView = new HPAnimationView(context);
    animationView.setAnimation(animPath);
    // Images referenced by the animation are loaded from this assets folder.
    animationView.setImageAssetsFolder("animation/images/");
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    animationView.setLayoutParams(params);
    animationView.setHardwareEnable(true);
    this.addView(animationView);
  }

  @Override
  public void stop() {
    animationView.cancelAnimation();
    isPlaying = false;
  }

  @Override
  public void onPullActionUp(boolean refresh) {

  }

  @Override
  public void doRefresh() {
    if (!isPlaying) {
      palyAnimation();
    }
  }

  @Override
  public void onPull(int offset, int headerOffset, int footerOffset) {
    mOffset = offset;
    mTotal = headerOffset;
    // Progress is reset to 0 on every pull callback, and the offsets are only stored, so the
    // animation is not scrubbed by pull distance.
    animationView.setProgress(0);
    if (!isPlaying) {
      palyAnimation();
    }
  }

  /**
   * Starts looping playback at double speed and sets isPlaying, which doRefresh and onPull check
   * before calling this.
   */
  private void palyAnimation() {
    animationView.setVisibility(View.VISIBLE);
    animationView.playAnimation();
    animationView.loop(true);
    animationView.setSpeed(2);
    isPlaying = true;
  }
}
