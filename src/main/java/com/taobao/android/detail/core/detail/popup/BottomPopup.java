/*
 * Shows a view as a bottom sheet inside a full-screen PopupWindow: a dimming mask fills the
 * window, and a rounded container anchored to the bottom holds the caller's content, sized as a
 * fraction of the display height. The constructor builds the views, listeners and animations once,
 * and the window itself is created on the first show. Each show swaps the content and registers
 * the content's ActivityComponent with the DetailSdk for this context; the fade and slide entry
 * animations play only when the window is not already visible. Dismissal plays the reverse
 * animations, and the window closes only when the fade-out ends, which then fires the unregister
 * and callback logic.
 */
package com.taobao.android.detail.core.detail.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.taobao.android.detail.core.detail.kit.view.widget.RoundRelativeLayout;
import com.taobao.android.detail.core.open.ActivityComponent;
import com.taobao.android.detail.core.open.DetailSdk;
import com.taobao.android.detail.core.open.DetailSdkManager;

public class BottomPopup {

    private Context context;

    // 窗口
    private PopupWindow popupWindow;
    private FrameLayout rootLayout;
    private RoundRelativeLayout contentLayout;
    private View contentView;

    /**
     * Default fraction of the display height used for the container and for newly added content;
     * for example, a 2000 px tall display gives 1200 px.
     */
    private static float contentHeightRatio = 0.6f;

    // 动画
    private AlphaAnimation fadeIn, fadeOut;
    /**
     * All four animations last 200 ms; the slides use RELATIVE_TO_SELF, so they travel exactly one
     * container height.
     */
    private TranslateAnimation slideIn, slideOut;

    // 遮罩
    private View maskView;

    // 回调
    private DismissCallback dismissCallback;

    // Adapter registered for the content currently shown
    private ActivityComponent registeredAdapter;

    // 状态
    private boolean dismissing = false; // 是否为内部触发的dismiss

    /**
     * The order matters: initListeners attaches to views that initViews creates, and the
     * animations must exist before any show or dismiss call.
     */
    public BottomPopup(Context context) {
        this.context = context;
        // 创建布局
        initViews();
        // 绑定事件
        initListeners();
        // 准备动画
        initAnimations();
    }

    private void initViews() {
        rootLayout = new FrameLayout(context);
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#7F000000"));
        rootLayout.addView(maskView);

        contentLayout = new RoundRelativeLayout(context);
        contentLayout.setBackgroundResource(2131233193);
        // The height is fixed here from the display height at construction time; showInternal may
        // later overwrite it from PopupConfig.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int)(getScreenHeight(context) * contentHeightRatio), Gravity.BOTTOM);
        rootLayout.addView(contentLayout, lp);

        // The root must be focusable to receive the key events handled by the back-key listener.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
    }

    private void initAnimations() {
        fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(200);

        fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // The window really closes only here, after the fade-out finishes, so the dismiss
                // listener set in showInternal runs at this point.
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // Starts one own height below the final position (Y delta 1) and slides up to 0.
        slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(200);

        slideOut = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        slideOut.setDuration(200);
    }

    private void initListeners() {
        // 点击蒙层dismiss
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the mask ignores further taps while the exit animation runs;
                // showInternal enables it again.
                maskView.setEnabled(false);
                dismiss(false);
            }
        });

        // 监听返回键
        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow.isShowing()) {
                    // 退出动画已开始时不处理事件
                    if (!fadeOut.hasStarted()) {
                        dismiss(false);
                    }
                }
                // Returning false leaves the event unconsumed, even when it started a dismissal.
                return false;
            }
        });
    }

    /**
     * Inflates a fresh default layout on every call and passes no component, so no adapter is
     * registered and any previously registered one is dropped.
     */
    public void show(PopupConfig config) {
        // 加载默认布局
        View view = LayoutInflater.from(context).inflate(2131494512, null);
        showInternal(config, view, null);
    }

    public void show(PopupConfig config, PopupComponent component) {
        // A missing component or view returns before any state changes.
        if (component == null || component.getView() == null) {
            return;
        }
        showInternal(config, component.getView(), component);
    }

    private void showInternal(PopupConfig config, View view, PopupComponent component) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            // A transparent window background and a full-screen size let the mask supply the
            // dimming across the whole screen.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);
            // 点击popup外部dismiss
            popupWindow.setFocusable(true);
        }

        contentView = view;
        contentView.setClickable(true);
        // New content always starts at the default ratio before any config override.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int)(getScreenHeight(context) * contentHeightRatio));
        // 移除旧视图
        contentLayout.removeAllViews();
        // 添加新视图
        contentLayout.addView(contentView, params);
        // 显式设置高度
        if (config != null && config.heightRatio > 0) {
            // A positive config ratio overrides both the content and the container height; for
            // example, 0.8 on a 2000 px display gives 1600 px for both.
            RelativeLayout.LayoutParams adjustLp = (RelativeLayout.LayoutParams)contentView.getLayoutParams();
            adjustLp.height = (int)(getScreenHeight(context) * config.heightRatio);
            contentView.setLayoutParams(adjustLp);

            ViewGroup.LayoutParams parentlp = contentLayout.getLayoutParams();
            parentlp.height = adjustLp.height;
            contentLayout.setLayoutParams(contentLayout.getLayoutParams()); // 使生效
        }

        // Re-arms the mask after a tap disabled it during an earlier dismissal.
        maskView.setEnabled(true);
        popupWindow.setContentView(rootLayout);

        final DetailSdk detailSdk = DetailSdkManager.getSdk(context);
        final ActivityComponent adapter = (component == null || component.getConfig() == null) ? null : component.getConfig();
        // When content is replaced while visible, no dismiss event fires, so the old adapter is
        // unregistered here instead.
        if (isShowing() && detailSdk != null && registeredAdapter != null) {
            detailSdk.unregister(registeredAdapter);
        }
        registeredAdapter = adapter;
        if (detailSdk != null && adapter != null) {
            detailSdk.register(adapter);
        }

        // 设置dismiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Captures this call's adapter and SDK; each showInternal replaces the listener, so
            // only the latest content is unregistered on close.
            @Override
            public void onDismiss() {
                if (adapter != null && detailSdk != null) {
                    detailSdk.unregister(adapter);
                }
                // 若是非内部dismiss, 执行dismiss回调
                if (dismissCallback != null && !dismissing) {
                    dismissCallback.onDismiss();
                }
            }
        });

        // While already visible, the content is swapped in place without replaying the entry
        // animations or calling showAtLocation again.
        if (!isShowing()) {
            // 入场动画
            maskView.startAnimation(fadeIn);
            contentLayout.startAnimation(slideIn);
            // 展示
            popupWindow.showAtLocation(rootLayout, config.gravity, 0, 0);
        }
    }

    /**
     * Passing true suppresses the DismissCallback for the resulting close; the flag keeps its
     * value until the next dismiss call.
     */
    public void dismiss(boolean inside) {
        dismissing = inside;

        maskView.startAnimation(fadeOut);
        contentLayout.startAnimation(slideOut);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setDismissCallback(DismissCallback callback) {
        dismissCallback = callback;
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * A heightRatio of zero or less is ignored by showInternal; gravity defaults to 0 and is
     * passed straight to showAtLocation.
     */
    public static class PopupConfig {
        private float heightRatio = 0.6f;
        private int gravity;
        private int offset = 0;

        public void setHeightRatio(float ratio) {
            this.heightRatio = ratio;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
    }

    /* 工具方法 */

    public static int getScreenHeight(Context context) {
        // A null context yields 0, which makes every height computed from it 0.
        if (context == null) {
            return 0;
        }
        // Returns DisplayMetrics.heightPixels, in pixels, for the current configuration.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenSize = 0;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenSize = metrics.heightPixels;
        } else {
            screenSize = metrics.heightPixels;
        }

        return screenSize;
    }
}
