/*
 * Shows a one-time guide over the video feed. The constructor reads a stored flag and, if it is
 * unset, covers the given root layout with a dimmed full-screen mask that holds a looping Lottie
 * animation. Any touch on the mask goes through the static dismiss to hideGuide, which hides the
 * views, stops the animation and stores the flag so later instances skip the guide. When $ipChange
 * is set, each method hands the call to ipc$dispatch instead.
 */
package com.taobao.homeai.custom.videougc.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 视频引导页
 */
public class VideoUgcGuideOverlay {


  public static transient volatile IpChange $ipChange;
  /**
   * Set by showGuide and cleared by hideGuide. Together with maskLayout it tells hideGuide whether
   * the guide is still on screen.
   */
  private LottieAnimationView animationView;

  // called from the touch listener to hide the guide
  public static void dismiss(VideoUgcGuideOverlay overlay) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            overlay.hideGuide();
        } else {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/custom/videougc/view/b;)V", new Object[]{overlay});
        }
    }

  /**
   * Mirrors the stored "hasShowedGuide" preference and is set true once the guide has been
   * dismissed.
   */
  private boolean hasShownGuide;
  private ViewGroup maskLayout;
  private Context context;
  private ViewGroup parentLayout;


    public VideoUgcGuideOverlay(Context context, ViewGroup rootLayout) {
        this.context = context;
        parentLayout = rootLayout;
        // The flag lives in the "tphome" preference group and defaults to false, so the first run
        // shows the guide.
        hasShownGuide = com.taobao.homeai.dovecontainer.utils.PrefUtils.getBoolean("tphome", "hasShowedGuide", false);
        if (!hasShownGuide) {
            showGuide();
        }
    }


    private void showGuide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            maskLayout = new FrameLayout(context);
            animationView = new LottieAnimationView(context);
            animationView.setAnimation("video_ugc/video_ugc_feeds_guide.json");
            animationView.loop(true);
            // ARGB with alpha 0x80 gives a half-transparent black that dims the feed behind the
            // animation.
            maskLayout.setBackgroundColor(Color.parseColor("#80000000"));
            // The animation area is a square as wide as the screen, centred in the mask. On a
            // 1080-pixel-wide screen it is 1080 by 1080.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(com.taobao.homeai.dovecontainer.utils.ScreenUtils.getScreenWidth(), com.taobao.homeai.dovecontainer.utils.ScreenUtils.getScreenWidth());
            lp.gravity = Gravity.CENTER;
            maskLayout.addView(animationView, lp);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(com.taobao.homeai.dovecontainer.utils.ScreenUtils.getScreenWidth(), com.taobao.homeai.dovecontainer.utils.ScreenUtils.getScreenHeight());
            parentLayout.addView(maskLayout, layoutParams);
            animationView.setScaleType(ImageView.ScaleType.MATRIX);
            parentLayout.setClipChildren(true);
            animationView.playAnimation();
            // The listener returns true, so the touch is consumed and does not reach the feed
            // under the mask.
            maskLayout.setOnTouchListener(new View.OnTouchListener() {

        public static transient volatile IpChange $ipChange;

                @Override
        public boolean onTouch(View v, MotionEvent event) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        dismiss(VideoUgcGuideOverlay.this);
                        return true;
                    }
                    return ((Boolean) ipChange2.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, event})).booleanValue();
                }
            });
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    private void hideGuide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        } else if (animationView != null && maskLayout != null) {
            maskLayout.setVisibility(View.GONE);
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
            animationView = null;
            maskLayout = null;
            hasShownGuide = true;
            // Persisting true here is what makes later constructors skip showGuide.
            com.taobao.homeai.dovecontainer.utils.PrefUtils.putBoolean("tphome", "hasShowedGuide", true);
        }
    }
}
