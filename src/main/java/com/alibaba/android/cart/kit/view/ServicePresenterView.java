/*
 * Rebuilds the row of tag views from scratch on each setServices call. Every ServiceItem becomes a
 * TextView of 10sp text with a GradientDrawable box behind it. One padding value of 3dp pads each
 * tag's sides and also spaces it from the next tag.
 */
package com.alibaba.android.cart.kit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.support.ColorResolver;

/**
 * A row of an item's service tags: each tag's text in a box of its background and border colours.
 */
public class ServicePresenterView extends LinearLayout {

    /** One tag: its text and colours. */
    public static class ServiceItem {
        public String text;
        public String bgColor;
        public String borderColor;
    }

    public ServicePresenterView(Context context) {
        super(context);
    }

    public ServicePresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setServices(List<ServiceItem> services) {
        // Old tags are dropped first, so calling setServices again replaces the row instead of
        // appending to it; an empty list leaves the row empty.
        removeAllViews();
        // 3dp converted to pixels for this screen, e.g. 3 × density 2.0 gives 6 px; the int cast
        // drops any fraction.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        for (ServiceItem service : services) {
            TextView tag = new TextView(getContext());
            tag.setText(service.text);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tag.setPadding(pad, 0, pad, 0);
            GradientDrawable box = new GradientDrawable();
            box.setColor(ColorResolver.parseColor(service.bgColor, Color.TRANSPARENT));
            box.setStroke(1, ColorResolver.parseColor(service.borderColor, Color.GRAY));
            tag.setBackground(box);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = pad;
            addView(tag, params);
        }
    }
}
