/*
 * Builds the label views for filter entries as plain TextViews whose text color and rounded
 * background switch with the view's selected state.
 */
package com.taobao.tphome.common.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.DensityUtils;

import java.util.HashMap;

import tb.LabelViewProvider;

/**
 * A rounded text label: grey when idle, light orange with orange text when selected.
 */
public class DefaultLabelViewProvider implements LabelViewProvider {

    @Override
    public View createLabelView(Context context, String name, HashMap<String, String> extra) {
        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        int horizontal = DensityUtils.dp2px(12);
        int vertical = DensityUtils.dp2px(5);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        // A state list takes the first entry that matches, and the empty state set matches every
        // state, so the selected entry must come first or it would never apply.
        textView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFFFF5000, 0xFF333333}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, round(0xFFFFF1EB));
        background.addState(new int[]{}, round(0xFFF5F5F5));
        textView.setBackground(background);
        return textView;
    }

    /**
     * Both backgrounds share this corner radius, 14dp in pixels, so selected and idle labels keep
     * the same shape.
     */
    private static GradientDrawable round(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtils.dp2px(14));
        return drawable;
    }
}
