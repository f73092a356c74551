/*
 * A load-more footer that overlays a looping loading animation and a centred tip text in one
 * FrameLayout. onLoad shows the animation and hides the tip. onStop hides the animation and,
 * depending on the reason code, shows a failure tip, a success tip or a fixed "first item"
 * message. mLoading records whether a load is in progress, so a footer detached mid-load restarts
 * its animation when it is attached again.
 */
package com.taobao.homeai.view.fresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.homeai.R;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;

public class HPLoadMoreFooter extends FrameLayout implements LoadStatusListener {
  private static final String TAG = "HPRefreshHeader";
  private int mColor = Color.parseColor("#999999");
  /**
   * Index 0 is shown for reason 2 and index 1 for reason 3. An array passed to setmRefreshTips
   * needs at least two entries, or those reasons throw ArrayIndexOutOfBoundsException.
   */
  private String[] mRefreshTips;
  private TextView mTipsTextView;
  private boolean mLoading = false;
  private HPAnimationView animationView;

  @Override
  public void onStop(int reason) {
    animationView.cancelAnimation();
    animationView.setVisibility(INVISIBLE);
    mLoading = false;
    // Reason 1 and unknown codes only stop the animation. The tip keeps its current visibility,
    // which is INVISIBLE after onLoad.
    switch (reason) {
      case 1:
        break;
      case 2:
        mTipsTextView.setVisibility(VISIBLE);
        mTipsTextView.setText(mRefreshTips[0]);
        break;
      case 3:
        mTipsTextView.setVisibility(VISIBLE);
        mTipsTextView.setText(mRefreshTips[1]);
        break;
      case 4:
        mTipsTextView.setVisibility(VISIBLE);
        mTipsTextView.setText("- 已经是第一篇了 - ");
        break;
      default:
        break;
    }
  }

  /**
   * Safe to call right after construction, because both constructors run init before returning.
   */
  public void setTextColor(int color) {
    mColor = color;
    mTipsTextView.setTextColor(mColor);
  }


  public HPLoadMoreFooter(@NonNull Context context) {
    super(context);
    // The tips are filled before init, so they exist even if onStop arrives before any onLoad.
    mRefreshTips = new String[2];
    mRefreshTips[0] = getContext().getString(R.string.homepage_loadmore_failed);
    mRefreshTips[1] = getContext().getString(R.string.homepage_loadmore_success);
    init(context);
  }

  public HPLoadMoreFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mRefreshTips = new String[2];
    mRefreshTips[0] = getContext().getString(R.string.homepage_loadmore_failed);
    mRefreshTips[1] = getContext().getString(R.string.homepage_loadmore_success);
    init(context);
  }

  public void setmRefreshTips(String[] mRefreshTips) {
    this.mRefreshTips = mRefreshTips;
  }

  public void init(Context context) {
    // The footer asks for full width and wrap-content height. A parent that adds it with explicit
    // params replaces these.
    setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    animationView = LoadingViewFactory.createLoadingAnimation(context);
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    animationView.setVisibility(View.INVISIBLE);
    addView(animationView, params);
    animationView.setVisibility(INVISIBLE);


    mTipsTextView = new TextView(context);
    LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params1.gravity = Gravity.CENTER;
    mTipsTextView.setIncludeFontPadding(false);
    mTipsTextView.setTextSize(12f);
    mTipsTextView.setGravity(Gravity.CENTER);
    mTipsTextView.setTextColor(mColor);
    // The tip starts GONE, so before the first load the footer measures only the animation.
    mTipsTextView.setVisibility(GONE);
    addView(mTipsTextView, params1);
  }

  @Override
  public void onLoad() {
    // INVISIBLE rather than GONE keeps the tip measured, so the footer height does not jump while
    // the animation plays.
    mTipsTextView.setVisibility(INVISIBLE);
    animationView.setVisibility(VISIBLE);
    animationView.playAnimation();
    animationView.loop(true);
    animationView.setSpeed(2);
    // Remembered so onAttachedToWindow can resume the animation. onStop clears it.
    mLoading = true;
  }



  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The animation is cancelled on detach, but mLoading is kept so reattaching resumes it.
    animationView.cancelAnimation();
    animationView.setVisibility(INVISIBLE);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mLoading) {
      onLoad();
    }
  }

}
