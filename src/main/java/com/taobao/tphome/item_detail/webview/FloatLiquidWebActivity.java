/*
 * Shows a web fragment as a panel sliding over a translucent backdrop, sized and filled from the
 * query of the launching intent's URI. onCreate reads ratio, webUrl and title, splits the layout
 * by weight between a transparent area and the fragment container, adds FloatLiquidWebFragment
 * only when none is present, and starts fade-in and slide-in animations. onPostCreate then lays
 * the content under a transparent status bar. Back presses, taps on the empty area and finish()
 * all go through exitWithAnimation, which plays the exit animations and calls the real finish only
 * after a delay.
 */
package com.taobao.tphome.item_detail.webview;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import me.yokeyword.fragmentation.SupportActivity;

public class FloatLiquidWebActivity extends SupportActivity{
    /**
     * Same static hook pattern: when set, each method hands its call to it and skips its own body.
     */
    public transient static volatile IpChange $ipChange;
    /**
     * Assigned near the end of onCreate and used by exitWithAnimation, so exiting assumes onCreate
     * has completed.
     */
    private View fragmentContainer;
    private View backdropView;
    /**浮层占屏幕口的比例*/
    private int ratioPercent = 62;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Lets the window draw under the status bar; applyImmersiveMode later adds the matching
        // system UI flags and a transparent colour.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //关闭默认的转场动画
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_float_liquid);
        backdropView = findViewById(R.id.backdrop);
        String ratio = getIntent().getData() != null ? getIntent().getData().getQueryParameter("ratio") : null;
        if (!TextUtils.isEmpty(ratio)){
            // "0.62" becomes 62 and "0.5" becomes 50; the cast truncates, so "0.625" gives 62, and
            // a value that is not a number makes Float.valueOf throw.
            ratioPercent = (int)(Float.valueOf(ratio) * 100);
        }
        String webUrl = getIntent().getData() != null ? getIntent().getData().getQueryParameter("webUrl") : null;
        String title = getIntent().getData() != null ? getIntent().getData().getQueryParameter("title") : null;
        LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) findViewById(R.id.transparent_view).getLayoutParams();
        // The weights share a scale of 100: with the default 62 the transparent area gets 38 and
        // the fragment 62, so the panel takes 62 percent of the shared space.
        layoutParams0.weight = (100 - ratioPercent);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.fragment_container).getLayoutParams();
        layoutParams.weight = ratioPercent;
        // The fragment is added only when none exists yet, so a recreated activity keeps the one
        // restored by the fragment manager instead of stacking a second.
        FloatLiquidWebFragment floatLiquidWebFragment = findFragment(FloatLiquidWebFragment.class);
        if (floatLiquidWebFragment == null) {
            Bundle nb = new Bundle();
            if (getIntent().getData() != null){
                for (String name : getIntent().getData().getQueryParameterNames()){
                    nb.putString(name,getIntent().getData().getQueryParameter(name));
                }
            }

            // Only webUrl and title are passed on, and both are null when the intent has no data
            // URI.
            loadRootFragment(R.id.fragment_container,FloatLiquidWebFragment.newInstance(webUrl,title));
        }
        // fragment 出场动画
        final Animation alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_show_backdrop);
        backdropView.setAnimation(alphaIn);
        Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_float_liquid);
        fragmentContainer = findViewById(R.id.fragment_container);
        fragmentContainer.setAnimation(slideIn);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        } else {
            super.onPostCreate(savedInstanceState);
            applyImmersiveMode();
        }
    }

    /**
     * 应用沉浸式状态栏，以起到全面屏效果
     */
    private void applyImmersiveMode() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // On M and later the status bar gets light-mode icons; from Lollipop up to M the
        // layout-stable flag is used instead; below Lollipop no flags are set and the colour is
        // not changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    /**
     * Closes the panel through the same animated exit as the back button.
     */
    public void onSpaceAreaClick(View view){
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSpaceAreaClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        onBackPressedSupport();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finish.()V", new Object[]{this});
        } else {
            // Any caller of finish gets the animated exit; the real Activity.finish runs only from
            // the delayed runnable in exitWithAnimation through super, which avoids coming back
            // here.
            exitWithAnimation();
        }
    }

    /**
     * 返回时播放退场动画后再关闭页面
     */
    @Override
    public void onBackPressedSupport() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressedSupport.()V", new Object[]{this});
        } else {
            exitWithAnimation();
        }
    }

    private void exitWithAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // The backdrop fades out while the container slides out.
        Animation alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_hide_backdrop);
        backdropView.setAnimation(alphaOut);
        final Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_float_liquid);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                    return;
                }
                // The container is hidden and its animation cleared so it does not reappear in its
                // start position after the slide ends; the listener is removed so it cannot fire
                // again.
                fragmentContainer.setVisibility(View.GONE);
                slideOut.setAnimationListener(null);
                fragmentContainer.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }
        });
        fragmentContainer.startAnimation(slideOut);
        // The real finish is scheduled after the backdrop fade's duration, not from the slide
        // listener; FloatLiquidWebActivity.super.finish() bypasses the overridden finish(), and
        // the zero transition keeps a system exit animation from playing on top.
        fragmentContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                FloatLiquidWebActivity.super.finish();
                overridePendingTransition(0, 0);
            }
        }, alphaOut.getDuration());
    }
}
