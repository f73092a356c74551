/*
 * Builds a title bar in code as a FrameLayout, with a title text centred horizontally and an image
 * button pinned to the right. A click on that button is forwarded to the OnBackClickListener given
 * at construction. Both children are created in the constructor, so setTitle and setLeftBackButton
 * work any time afterwards. setLeftBackButton only restyles and moves the same button, and its
 * click handler stays the same.
 */
package com.taobao.taopai.business.music.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.DensityUtil2;

/**
 * 上面的标题View
 */
public class MusicTitleView extends FrameLayout {
    private ImageView mBackButton;
    private TextView  mTitleView;

    public MusicTitleView(@NonNull Context context, OnBackClickListener onBackClickListener) {
        super(context);
        initView(onBackClickListener);
    }

    private void initView(final OnBackClickListener onBackClickListener) {
        // Vertical padding is 20dp above and 12dp below, with none at the sides, so only the
        // button's side margin sets its distance from the edge.
        setPadding(0, DensityUtil2.dpToPx(getContext(), 20.0f), 0, DensityUtil2.dpToPx(getContext(), 12.0f));
        // The title goes in first, so the button, added later, is drawn above it where the two
        // overlap.
        addTitleView();
        addCloseButton(onBackClickListener);
    }

    private void addCloseButton(final OnBackClickListener onBackClickListener) {
        mBackButton = new ImageView(getContext());
        mBackButton.setImageResource(2131233651);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(getContext(), 26.0f),
                                                                             DensityUtil2.dpToPx(getContext(), 26.0f));
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.rightMargin = DensityUtil2.dpToPx(getContext(), 20.0f);
        addView(mBackButton, layoutParams);
        // Every click uses the listener captured here, and it is not null-checked, so a null
        // listener makes a click throw NullPointerException.
        mBackButton.setOnClickListener( (View view) -> {onBackClickListener.onBackClick();});
    }

    private void addTitleView() {
        mTitleView = new TextView(getContext());
        mTitleView.setTextSize(18);
        mTitleView.setTextColor(0xffffffff);
        mTitleView.setText(getResources().getString(2131758178));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                             FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mTitleView, layoutParams);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Moves the existing button to the left edge and shrinks it from 26dp to 22dp, with a 20dp
     * left margin. The image changes, but a click still calls the same listener.
     */
    public void setLeftBackButton(int resourceId) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(getContext(), 22.0f),
                                                                             DensityUtil2.dpToPx(getContext(), 22.0f));
        layoutParams.gravity = Gravity.LEFT;
        layoutParams.leftMargin = DensityUtil2.dpToPx(getContext(), 20.0f);
        mBackButton.setImageResource(resourceId);
        mBackButton.setLayoutParams(layoutParams);
    }

    public interface OnBackClickListener {
        void onBackClick();
    }
}
