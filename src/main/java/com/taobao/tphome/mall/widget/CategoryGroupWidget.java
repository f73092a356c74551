/*
 * Builds a category header from an inflated layout of background, name and arrow views. Callers
 * can switch it between an active and an idle look, and read or set its name.
 */
package com.taobao.tphome.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tphome.R;

public class CategoryGroupWidget extends FrameLayout {
    private View mBgView;
    private TextView mNameView;
    private ImageView mArrowView;

    public CategoryGroupWidget(@NonNull Context context) {
        this(context, null);
    }

    public CategoryGroupWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryGroupWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with a null parent drops the layout root's XML layout params, so addView gives
        // it this FrameLayout's default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tphome_category_group, null);
        mBgView = view.findViewById(R.id.tphome_cate_group_bg);
        mNameView = view.findViewById(R.id.tphome_cate_group_tv);
        mArrowView = view.findViewById(R.id.tphome_cate_group_arrow);
        addView(view);
    }

    /**
     * Active shows white text on a near-black background with the expand arrow. Inactive shows
     * near-black text on light grey with the close arrow.
     */
    public void highlight(boolean active) {
        mNameView.setTextColor(Color.parseColor(active ? "#FFFFFF" : "#111111"));
        mBgView.setBackgroundColor(Color.parseColor(active ? "#111111" : "#F0F0F0"));
        mArrowView.setImageResource(active ? R.drawable.tphome_mall_cate_expand_arrow : R.drawable.tphome_mall_cate_close_arrow);
    }

    public void setName(CharSequence name) {
        mNameView.setText(name);
    }

    /**
     * Returns whatever text the name view currently shows, as set through setName.
     */
    public String getName() {
        return mNameView.getText().toString();
    }
}
