/*
 * Holds one inflated ImageView showing a checked or unchecked checkbox drawable. setStatus stores
 * the flag and swaps the drawable, and isOn reports it. The constructors never call setStatus, so
 * the image shows whatever the layout sets until the first call, even though mStatus starts true.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SwitchLayout extends FrameLayout{

    private ImageView imageView;

    private boolean mStatus = true;

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SwitchLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The layout's root must be an ImageView for this cast; it is inflated with no parent and
        // then added with default frame parameters.
        imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.hai_switch_layout, null);
        addView(imageView);
    }

    public void setStatus(boolean status){
        mStatus = status;
        imageView.setImageResource(mStatus ? R.drawable.checkbox_hover : R.drawable.checkbox_normal);
    }

    public boolean isOn() {
        return mStatus;
    }
}
