/*
 * Shows a ContainerFragment in a translucent activity whose layout is split by weight between the
 * v_aset view and the container view, with the container's share taken from the ratio query
 * parameter of the launch URI. onCreate sets both weights, copies every URI query parameter into
 * the fragment's arguments and attaches enter animations. finish, back and taps on the mask area
 * all go through exitWithAnimation, which animates the panel out and only then calls the real
 * Activity.finish with no system transition. Every method first checks the static $ipChange hook
 * and, when it is set, forwards to ipc$dispatch instead of running its body.
 */
package com.taobao.homeai.liquid_ext.core.layer.activity;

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

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;

import me.yokeyword.fragmentation.SupportActivity;

public class ContainerActivity extends SupportActivity {
    public static transient volatile IpChange $ipChange;
    /**
     * Container weight out of 100; with no ratio it stays 62, so v_aset gets 38.
     */
    private int containerWeight = 62;
    private View containerView;
    private View spaceArea;

    /**
     * Lets the anonymous animation listener reach containerView; returns null if onCreate has not
     * yet assigned it.
     */
    public static View getContainerView(ContainerActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/core/layer/activity/ContainerActivity;)Landroid/view/View;", new Object[]{activity});
        }
        return activity.containerView;
    }

    /**
     * Goes through superFinish to reach Activity.finish, skipping the overridden finish that would
     * start the exit animation again.
     */
    public static void finishWithoutAnimation(ContainerActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/liquid_ext/core/layer/activity/ContainerActivity;)V", new Object[]{activity});
            return;
        }
        activity.superFinish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The translucent status flag lets content draw under the status bar, and a zero pending
        // transition stops the system open animation so only the view animations below play.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_container);
        spaceArea = findViewById(R.id.v_space_area);
        // Reads ratio from the launch URI's query, e.g. ?ratio=0.8; null when the intent carries
        // no data URI.
        String t = getIntent().getData() != null ? getIntent().getData().getQueryParameter("ratio") : null;
        if (!TextUtils.isEmpty(t)) {
            // The fraction is scaled to a weight out of 100 and truncated: ratio 0.8 gives 80,
            // leaving v_aset 20. A non-numeric value makes Float.valueOf throw
            // NumberFormatException.
            containerWeight = (int) (Float.valueOf(t) * 100);
        }
        // Both casts require the views to sit in a LinearLayout. The weights are written into the
        // existing params before the first layout pass, so no setLayoutParams call follows.
        LinearLayout.LayoutParams asetLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.v_aset).getLayoutParams();
        asetLayoutParams.weight = 100 - containerWeight;
        LinearLayout.LayoutParams containerViewLayoutParams = (LinearLayout.LayoutParams) findViewById(R.id.container_view).getLayoutParams();
        containerViewLayoutParams.weight = containerWeight;
        // A fragment found here was restored with the activity, so a second copy is not loaded on
        // top of it.
        ContainerFragment fragment = findFragment(ContainerFragment.class);
        if (fragment == null) {
            final Bundle bundle = new Bundle();
            if (getIntent().getData() != null) {
                // Every query parameter, ratio included, is copied as a string; for a repeated key
                // getQueryParameter returns only the first value.
                for (String key : getIntent().getData().getQueryParameterNames()) {
                    bundle.putString(key, getIntent().getData().getQueryParameter(key));
                }
            }
            loadRootFragment(R.id.container_view, ContainerFragment.newInstance(bundle));
        }
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_in);
        spaceArea.setAnimation(inAnimation);
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.container_in);
        // containerView is assigned only here, so getContainerView and exitWithAnimation depend on
        // onCreate having run first.
        containerView = findViewById(R.id.container_view);
        containerView.setAnimation(inAnimation);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onPostCreate(savedInstanceState);
        // Runs after setContentView in onCreate, so the decor view already holds the content when
        // the flags are applied.
        applyImmersiveStatusBar();
    }

    private void applyImmersiveStatusBar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // 6.0+ 状态栏使用深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23+ adds dark status bar icons, which need that level; API 21 and 22 only get
            // the fullscreen-layout and stable flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        // 沉浸式状态栏,5.0+ 设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from API 21, hence the separate check.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 点击蒙层事件
     */
    public void onSpaceAreaClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSpaceAreaClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        // A tap on the mask area takes the same path as back and exits with the animation.
        onBackPressedSupport();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finish.()V", new Object[]{this});
            return;
        }
        // Overriding finish routes every finish call into the exit animation; the activity really
        // closes later through superFinish.
        exitWithAnimation();
    }

    @Override
    public void onBackPressedSupport() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressedSupport.()V", new Object[]{this});
            return;
        }
        // Back uses the same animated exit instead of closing right away.
        exitWithAnimation();
    }

    private void exitWithAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // 退出时的动画效果
        final Animation spaceAreaAnim = AnimationUtils.loadAnimation(ContainerActivity.this, R.anim.activity_out);
        spaceArea.setAnimation(spaceAreaAnim);
        final Animation animation = AnimationUtils.loadAnimation(ContainerActivity.this, R.anim.container_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
                // Hides the panel once its slide-out ends, so it does not appear again in its
                // original place before the activity closes; the listener is then detached and the
                // animation cleared.
                getContainerView(ContainerActivity.this).setVisibility(View.GONE);
                animation.setAnimationListener(null);
                getContainerView(ContainerActivity.this).clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V", new Object[]{this, animation});
                }
            }
        });
        containerView.startAnimation(animation);
        // The delayed task runs on the main thread after spaceAreaAnim's duration in milliseconds.
        containerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // Must bypass the overridden finish, otherwise this would start exitWithAnimation
                // again and never close.
                finishWithoutAnimation(ContainerActivity.this);
                // A zero close transition keeps a system animation from playing after the custom
                // one.
                ContainerActivity.this.overridePendingTransition(0, 0);
            }
        }, spaceAreaAnim.getDuration());
    }

    private void superFinish() {
        // Lets the static helper reach Activity.finish past this class's override.
        super.finish();
    }
}
