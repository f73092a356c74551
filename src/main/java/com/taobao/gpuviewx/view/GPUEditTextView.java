/*
 * Tapping the view enters edit mode, where each render after the text draws a tinted overlay whose
 * alpha rises from 0 to 1 over 300 ms. When a run ends while still in edit mode, a restart is
 * posted 500 ms later. editDone stops the overlay and any further restarts.
 */
package com.taobao.gpuviewx.view;

import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import tb.Color2;
import tb.FrameRenderer;

/**
 * @Description: 支持点击编辑的TextView。点击该View后，会在自身上绘制一个透明度渐变的半透明遮罩，以表示可编辑
 */
public class GPUEditTextView extends GPUTextView {

    private boolean mIsInEditMode = false;
    private long mAnimationTime;
    private boolean mRestartPosted = false;
    private long mAnimationDuration = 300L;
    private final Color2 mEditColor = new Color2(0xFFAAAA44);
    private Interpolator mInterpolator = new AccelerateInterpolator();

    public GPUEditTextView(DisplayMetrics displayMetrics) {
        super(displayMetrics);
        setOnClickListener(view -> {
            mIsInEditMode = true;
            mAnimationTime = System.currentTimeMillis();
            invalidate();
        });
    }

    /**
     * 退出编辑模式
     */
    public void editDone() {
        mIsInEditMode = false;
    }

    private void animationEnd() {
        // Renders after the duration keep calling here, and the flag lets only one delayed restart
        // be pending.
        if (mIsInEditMode && !mRestartPosted) {
            mRestartPosted = true;
            // 如果是处于编辑模式，再等待500ms重复该动画
            postWorkRunnableDelayed(() -> {
                mRestartPosted = false;
                mAnimationTime = System.currentTimeMillis();
                invalidate();
            }, 500);
        }
    }

    @Override
    public void onRender(FrameRenderer frameRenderer, boolean animating) {
        super.onRender(frameRenderer, animating);
        if (mIsInEditMode) {
            long duration = System.currentTimeMillis() - mAnimationTime;
            if (duration > mAnimationDuration) {
                animationEnd();
            } else {
                // 计算当前时刻的透明度，并绘制遮罩颜色
                float alpha = (float) duration / (float) mAnimationDuration;
                mEditColor.alpha = mInterpolator.getInterpolation(alpha);

                frameRenderer.drawRect(0, 0, v_size.width, v_size.height, 4, mEditColor, false);
            }
        }
    }

}
