/*
 * Shows a short text message either as a platform Toast or as a custom view animated over an
 * Activity's content. The constructor stores the message and duration, clears useToast and builds
 * a system Toast, so show() takes the showToast branch. The other branch, startAnimatedShow,
 * attaches a centered LinearLayout that holds an inflated view_toast layout to the Activity's
 * android.R.id.content and measures it. It then builds show and hide animators through
 * ToastAnimator and enqueues this instance on the shared ToastQueue. The public getters expose the
 * views, duration and animators that this branch creates.
 */
package com.taobao.homeai.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.support.ToastAnimator;
import app.support.ToastQueue;

public class HomeToast {
    /**
     * Default passed by makeToast(context, message), and substituted on the animated path when
     * duration is 0.
     */
    public static final int TOAST_DURATION = 1820;               // 默认展示时间

    private ToastQueue manager;                      // Toast队列
    private Context context;                            // 上下文
    private String message;
    private int duration;
    private LayoutInflater inflater;
    private ViewGroup rootContentView;//根布局，Activity下面的
    private ViewGroup contentView;
    private View container;
    private TextView messageView;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private Callback2 callback;
    private GradientDrawable background;

    private Toast toast = null;
    private boolean useToast = true;
    private int backgroundColor;
    private int textColor = Color.WHITE;
    private int textSize = 14;

    public HomeToast(Context context, final String message, final int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
        this.inflater = LayoutInflater.from(context);
        // useToast is cleared before the check below, so a system Toast is always created and
        // show() always calls showToast.
        useToast = false;

        if (!useToast) {
            toast = Toast.makeText(context, message, duration);
        }

    }

    public HomeToast(Context context) {
        // Empty message and duration 0; showToast skips setText when the message is empty.
        this(context, "", 0);
    }

    public static HomeToast makeToast(Context context, String message) {
        return new HomeToast(context, message, TOAST_DURATION);
    }

    public static HomeToast makeToast(Context context, String message, int duration) {
        return new HomeToast(context, message, duration);
    }

    // ========== Getter公开方法 ========== //

    public View getView() {
        return container;
    }

    /**
     * The names are crossed: getContainer returns the LinearLayout wrapper, getContentView returns
     * the Activity's content root, and getView returns the inflated toast; all three stay null
     * until the animated path has run.
     */
    public ViewGroup getContainer() {
        return contentView;
    }

    public ViewGroup getContentView() {
        return rootContentView;
    }

    public int getDuration() {
        return duration;
    }

    public AnimatorSet getShowAnimator() {
        return showAnimator;
    }

    public AnimatorSet getHideAnimator() {
        return hideAnimator;
    }

    public Callback2 getCallback() {
        return this.callback;
    }

    // ========== 私有方法 ========== //

    /**
     * 获取Activity的内容
     **/
    private void attachToActivity() {
        // Casts context to Activity, so the animated path throws a ClassCastException for a
        // non-Activity context such as the application context.
        rootContentView = (ViewGroup) ((Activity) context)
                .findViewById(android.R.id.content);
        createViews();
        // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST lets the toast take
        // its natural wrap-content size, and it has measured dimensions before the animators are
        // created.
        int widthMeasure = View.MeasureSpec.makeMeasureSpec(
                (1 << 30) - 1, View.MeasureSpec.AT_MOST);
        int heightMeasure = View.MeasureSpec.makeMeasureSpec(
                (1 << 30) - 1, View.MeasureSpec.AT_MOST);
        container.measure(widthMeasure, heightMeasure);
    }

    /**
     * 创建Toast的容器及设置样式
     */
    private void createViews() {
        contentView = new LinearLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        rootParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(rootParams);
        // A new wrapper is added to the root on every call, while container is inflated only once
        // and reused; inflating with attachToRoot false uses contentView only for layout params
        // and does not add the view here.
        rootContentView.addView(contentView);
        if (container == null) {
            container = inflater.inflate(R.layout.view_toast, contentView, false);
            // The view_toast background must be a GradientDrawable or this cast fails; a
            // backgroundColor of 0 keeps the layout's own color.
            background = (GradientDrawable) container.getBackground();
            messageView = (TextView) container.findViewById(R.id.toast_message);
            messageView.setTextColor(textColor);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            messageView.setText(message);

            if (backgroundColor != 0) {
                background.setColor(backgroundColor);
            }
        }
    }

    // ========== 公开方法 ========== //

    /**
     * 展示Toast方法
     */
    public void show() {
        if (useToast) {
            startAnimatedShow();
        } else {
            showToast();
        }
    }

    public boolean isShowing() {
        // Reflects only the custom view, so it is false whenever container was never inflated,
        // including while a system Toast is showing.
        return container != null && container.isShown();
    }

    /**
     * 通过代码设置动画效果的Toast
     */
    private void startAnimatedShow() {
        attachToActivity();
        showAnimator = ToastAnimator.createShowAnimator(this);
        hideAnimator = ToastAnimator.createHideAnimator(this);
        // On this path 0 means unset and is replaced by TOAST_DURATION, after the animators have
        // been built.
        if (duration == 0) {
            duration = TOAST_DURATION;
        }
        manager = ToastQueue.getInstance();
        manager.enqueue(this);
    }

    /**
     * 设置系统Toast显示样式
     */
    private void showToast() {
        if (toast != null) {
            // An empty message keeps the text passed to makeText; the toast is then centered on
            // screen.
            if (!TextUtils.isEmpty(message)) {
                toast.setText(message);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public interface Callback2 {

    }
}
