/*
 * A full-size overlay that dims its whole area except for rounded-rectangle holes cut over chosen
 * anchor views, and places a tip view beside each hole. Callers store one or more HoleConfig
 * entries with setGuideConfig or setGuidesConfig before the view is attached, because both
 * onAttachedToWindow and dispatchDraw iterate mHolesConfig. On the first attach to a ViewGroup
 * parent, that parent becomes the coordinate frame, and each tip view is measured and added as a
 * child at a margin derived from its hole. Each frame, dispatchDraw rebuilds the dim path with its
 * holes and then draws the children on top. A click anywhere, dismiss(), or the optional timeout
 * fades the view out and detaches it once.
 */
package com.taobao.homeai.view.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Thinking: Use Android view draw process to create a hole.
 */
public class HoleGuideView extends FrameLayout {

    /**
     * Describes one hole: the anchor view whose on-screen visible rect is cut out, grown by
     * paddingX on the left and right and by paddingY on the top and bottom, with cornerRadius
     * applied to all four corners.
     */
    public static class HoleAnchor {
        // 透明空洞view
        public View view;
        public int paddingX;
        public int paddingY;
        public int cornerRadius;
    }

    public static interface OnDismissListener {
    }

    /**
     * Pairs a hole with its tip: targetView is added as a child of this overlay, and position, one
     * of TOP, BOTTOM, LEFT or RIGHT, picks the side of the hole it sits on. Any other value leaves
     * both margins at 0 before offsetX and offsetY are added.
     */
    public static class HoleConfig {
        public View targetView;
        public int position;
        public int offsetX;
        public int offsetY;

        public HoleAnchor holeShape;
    }

    /**
     * Indicate the tip on top of the hole.
     */
    public static final int TOP = 1;

    /**
     * Indicate the tip below the hole.
     */
    public static final int BOTTOM = 2;

    /**
     * Indicate the tip on the left of the hole.
     */
    public static final int LEFT = 3;

    /**
     * Indicate the tip on the right of the hole.
     */
    public static final int RIGHT = 4;

    public List<HoleConfig> mHolesConfig;

    /**
     * A timeout of 0 or less means no auto-dismiss. It is read only in onAttachedToWindow, so
     * setAutoDismissTimeOut must be called before attach.
     */
    private static final long DEFALUT_DISMISS_TIMEOUT = 0;
    private long mAutoDismissTimeOut = DEFALUT_DISMISS_TIMEOUT;
    private OnDismissListener mOnDismissListener;
    /**
     * Set on the first removeSelf call and never cleared, so repeated clicks, dismiss() calls or
     * timeouts run the fade and removal at most once.
     */
    private boolean mHasRemoved = false;

    /**
     * Stays null until the first attach under a ViewGroup. It gates the one-time tip layout and
     * switches getRectInParent from window-based to parent-relative coordinates.
     */
    private ViewGroup mRootView;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Path mBackgroundPath;
    private Paint mBackgroundPaint;

    public HoleGuideView(Context context) {
        this(context, null);
    }

    public HoleGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoleGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public HoleGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mBackgroundPath = new Path();
        // The outer rect is added clockwise and each hole counter-clockwise, so under WINDING the
        // winding numbers cancel inside the holes and those areas stay unfilled.
        mBackgroundPath.setFillType(Path.FillType.WINDING);
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setStrokeWidth(0);
        mBackgroundPaint.setColor(Color.parseColor("#C0000000"));
        // Focus lets the key listener below receive key events.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes every back-key event that reaches this view; other keys
                // pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelf();
            }
        });
    }

    /**
     * Set the single leading to view.
     *
     * @param config the postion and cornerRadius info.
     */
    public void setGuideConfig(HoleConfig config) {
        List<HoleConfig> configs = new ArrayList<HoleConfig>();
        configs.add(config);
        setGuidesConfig(configs);
    }

    /**
     * Set the list of the views, the view-chain.
     */
    public void setGuidesConfig(List<HoleConfig> configs) {
        mHolesConfig = configs;
    }

    public void setAutoDismissTimeOut(long timeout) {
        mAutoDismissTimeOut = timeout;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (getParent() instanceof ViewGroup && mRootView == null) {
            mRootView = (ViewGroup) getParent();
            removeAllViews();
            RectF rectFInParent = new RectF();
            for (HoleConfig config : mHolesConfig) {
                getRectInParent(config, rectFInParent);

                // (1 << 30) - 1 is the largest size that fits the MeasureSpec size bits, so
                // AT_MOST here lets the tip view take its natural size.
                int wSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                        MeasureSpec.AT_MOST);
                int hSpec = MeasureSpec.makeMeasureSpec((1 << 30) - 1,
                        MeasureSpec.AT_MOST);
                config.targetView.measure(wSpec, hSpec);
                int tipViewWidth = config.targetView.getMeasuredWidth();
                int tipViewHeight = config.targetView.getMeasuredHeight();
                LayoutParams lp = new LayoutParams(tipViewWidth, tipViewHeight);
                // Example for TOP: a hole with centerX 200 and top 500 and a 100x40 tip gives
                // leftMargin 150 and topMargin 460, so the tip's bottom edge meets the hole's top.
                switch (config.position) {
                    case TOP:
                        lp.leftMargin = (int) rectFInParent.centerX() - tipViewWidth / 2;
                        lp.topMargin = (int) rectFInParent.top - tipViewHeight;
                        break;
                    case BOTTOM:
                        lp.leftMargin = (int) rectFInParent.centerX() - tipViewWidth / 2;
                        lp.topMargin = (int) rectFInParent.bottom;
                        break;
                    case LEFT:
                        lp.leftMargin = (int) rectFInParent.left - tipViewWidth;
                        lp.topMargin = (int) rectFInParent.centerY() - tipViewHeight / 2;
                        break;
                    case RIGHT:
                        lp.leftMargin = (int) rectFInParent.right;
                        lp.topMargin = (int) rectFInParent.centerY() - tipViewHeight / 2;
                        break;
                }
                lp.leftMargin += config.offsetX;
                // Only the left margin is clamped, after the offset is applied. The top margin is
                // used as computed.
                if (lp.leftMargin < 0) {
                    lp.leftMargin = 0;
                }
                lp.topMargin += config.offsetY;
                addView(config.targetView, lp);
            }
        }

        // Posted on every attach that still has a positive timeout. onDetachedFromWindow cancels
        // it and zeroes the timeout.
        if (mAutoDismissTimeOut > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeSelf();
                }
            }, mAutoDismissTimeOut);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending auto-dismiss so it cannot run after detach. Zeroing the timeout keeps
        // a later reattach from scheduling another one.
        mHandler.removeCallbacksAndMessages(null);
        mAutoDismissTimeOut = 0;
    }

    public void dismiss() {
        removeSelf();
    }

    private void removeSelf() {
        if (mHasRemoved) {
            return;
        }

        mHasRemoved = true;
        ViewParent parentView = getParent();
        // If there is no ViewGroup parent, the flag is still set, so later calls do nothing.
        if (parentView instanceof ViewGroup) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
            alphaAnimation.setDuration(300);
            // The fade is started just before removeView. ViewGroup keeps drawing a removed child
            // that has a running animation until the animation ends, so the 300 ms fade stays
            // visible after removal.
            startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mOnDismissListener != null) {

                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ((ViewGroup) parentView).removeView(this);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // With no size yet there is nothing to dim, so only the children are drawn.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.dispatchDraw(canvas);
            return;
        }

        // The path is rebuilt each frame because hole rects come from the anchors' current global
        // visible rects, which can move or get clipped.
        mBackgroundPath.reset();
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getWidth();
        rectF.bottom = getHeight();

        float[] radius = {0, 0, 0, 0, 0, 0, 0, 0};
        mBackgroundPath.addRoundRect(rectF, radius, Path.Direction.CW);
        for (HoleConfig config : mHolesConfig) {
            // The same RectF is reused: after the full-view outer rect has been added, it is
            // overwritten with each hole's padded rect.
            getRectInParent(config, rectF);
            HoleAnchor holeAnchorView = config.holeShape;
            radius = new float[]{
                    holeAnchorView.cornerRadius, holeAnchorView.cornerRadius,
                    holeAnchorView.cornerRadius, holeAnchorView.cornerRadius,
                    holeAnchorView.cornerRadius, holeAnchorView.cornerRadius,
                    holeAnchorView.cornerRadius, holeAnchorView.cornerRadius
            };
            mBackgroundPath.addRoundRect(rectF, radius, Path.Direction.CCW);
        }
        // The dim layer is drawn before super.dispatchDraw, so tip views appear above it and not
        // dimmed.
        canvas.drawPath(mBackgroundPath, mBackgroundPaint);
        super.dispatchDraw(canvas);
    }


    /**
     * Get the hole's rect in the parent's coordinates, grown by its padding.
     */
    private void getRectInParent(HoleConfig config, RectF rectF) {
        Rect parentRect = new Rect();
        if (mRootView == null) {
            config.holeShape.view.getGlobalVisibleRect(parentRect);
            rectF.left = parentRect.left;
            rectF.right = parentRect.right;
            rectF.top = parentRect.top;
            rectF.bottom = parentRect.bottom;

            parentRect = new Rect();
            config.holeShape.view.getWindowVisibleDisplayFrame(parentRect);
            rectF.top -= parentRect.top;
            rectF.bottom -= parentRect.top;

        } else {
            mRootView.getGlobalVisibleRect(parentRect);
            Rect rect = new Rect();
            config.holeShape.view.getGlobalVisibleRect(rect);
            rectF.left = rect.left - parentRect.left;
            rectF.top = rect.top - parentRect.top;
            rectF.right = rectF.left + rect.right - rect.left;
            rectF.bottom = rectF.top + rect.bottom - rect.top;
        }

        rectF.left -= config.holeShape.paddingX;
        rectF.top -= config.holeShape.paddingY;
        rectF.right += config.holeShape.paddingX;
        rectF.bottom += config.holeShape.paddingY;
    }
}
