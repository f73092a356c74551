// Stand-in for the trade UI kit's service presenter (com.taobao.android.trade.ui.widget.ServicePresenterView): a row
// of an item's service tags (a_2: the text a, its background colour b and border colour c), one label each.
package com.taobao.android.trade.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ServicePresenterView extends LinearLayout {

    public static class a_2 {
        public String a;
        public String b;
        public String c;
    }

    public ServicePresenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setServices(List<a_2> services) {
        removeAllViews();
        for (a_2 service : services) {
            TextView label = new TextView(getContext());
            label.setText(service.a);
            label.setTextSize(10);
            label.setPadding(6, 2, 6, 2);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(parse(service.b, Color.WHITE));
            shape.setStroke(1, parse(service.c, Color.GRAY));
            label.setBackground(shape);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = 8;
            addView(label, params);
        }
    }

    private static int parse(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
