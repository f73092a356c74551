// Stand-in for the Dinamic (v2) card engine: a view constructor that also binds the template's attributes and background.
package com.taobao.android.dinamic.dinamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;

public class h extends DinamicViewConstructor {

    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new View(context, attrs);
    }

    /**
     * Binds the template's attributes to the view; the common ones here are the background
     * (dBackgroundColor, dCornerRadius, dBorderColor, dBorderWidth).
     */
    public void setAttributes(View view, Map<String, Object> attrs, ArrayList<String> changedAttrs, DataSource dataSource) {
        if (view == null || attrs == null) {
            return;
        }
        setBackground(view, (String) attrs.get("dCornerRadius"), (String) attrs.get("dBorderColor"),
                (String) attrs.get("dBorderWidth"), (String) attrs.get("dBackgroundColor"));
    }

    /** Draws the background as a rounded rectangle with an optional border; sizes are in dp. */
    public void setBackground(View view, String cornerRadius, String borderColor, String borderWidth, String backgroundColor) {
        if (TextUtils.isEmpty(cornerRadius) && TextUtils.isEmpty(borderColor) && TextUtils.isEmpty(borderWidth)
                && TextUtils.isEmpty(backgroundColor)) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parseColor(backgroundColor, Color.TRANSPARENT));
        drawable.setCornerRadius(parseFloat(cornerRadius) * density);
        int stroke = Math.round(parseFloat(borderWidth) * density);
        if (stroke > 0) {
            drawable.setStroke(stroke, parseColor(borderColor, Color.TRANSPARENT));
        }
        view.setBackground(drawable);
    }

    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    private static float parseFloat(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
