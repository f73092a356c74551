/*
 * One selectable property icon built from two 24dp images stacked in a frame, with exactly one of
 * them visible at a time: the selected image when selected, the normal image otherwise.
 */
package com.taobao.arhome.kit.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.support.DisplayUtil;

public class ARHomePropertyItemView extends FrameLayout {
    private TUrlImageView normalView;
    private TUrlImageView selectedView;

    public ARHomePropertyItemView(@NonNull Context context) {
        this(context, null);
    }

    public ARHomePropertyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARHomePropertyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        selectedView = new TUrlImageView(getContext());
        selectedView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams selectedParams = new LayoutParams(DisplayUtil.dp2px(getContext(), 24), DisplayUtil.dp2px(getContext(), 24));
        addView(selectedView, selectedParams);


        normalView = new TUrlImageView(getContext());
        normalView.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams normalParams = new LayoutParams(DisplayUtil.dp2px(getContext(), 24), DisplayUtil.dp2px(getContext(), 24));
        // Only the normal image is centred; the selected one keeps the frame's default top-left
        // placement.
        normalParams.gravity = Gravity.CENTER;
        addView(normalView, normalParams);

        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        selectedView.setVisibility(selected ? VISIBLE : INVISIBLE);
        normalView.setVisibility(selected ? INVISIBLE : VISIBLE);
    }

    /**
     * Reads the keys selectImageUrl and unselectImageUrl from the item's JSON object.
     */
    public void bindData(JSONObject data) {
        selectedView.setImageUrl(data.getString("selectImageUrl"));
        normalView.setImageUrl(data.getString("unselectImageUrl"));
    }
}
