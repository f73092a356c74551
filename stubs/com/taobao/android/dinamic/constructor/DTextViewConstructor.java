// Stand-in for the Dinamic (v2) card engine: the text view constructor; binds the text, its colour, size and line count.
package com.taobao.android.dinamic.constructor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.h;

import java.util.ArrayList;
import java.util.Map;

import app.support.DataSource;

public class DTextViewConstructor extends h {
    @Override
    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new TextView(context, attrs);
    }

    @Override
    public void setAttributes(View view, Map<String, Object> attrs, ArrayList<String> changedAttrs, DataSource dataSource) {
        super.setAttributes(view, attrs, changedAttrs, dataSource);
        if (!(view instanceof TextView) || attrs == null) {
            return;
        }
        TextView textView = (TextView) view;
        Object text = attrs.get("dText");
        textView.setText(text == null ? "" : String.valueOf(text));
        try {
            if (attrs.get("dTextColor") != null) {
                textView.setTextColor(Color.parseColor(String.valueOf(attrs.get("dTextColor"))));
            }
            if (attrs.get("dTextSize") != null) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(String.valueOf(attrs.get("dTextSize"))));
            }
            if (attrs.get("dMaxLines") != null) {
                textView.setMaxLines(Integer.parseInt(String.valueOf(attrs.get("dMaxLines"))));
            }
        } catch (IllegalArgumentException e) {
            // a bad colour or number leaves that attribute unset
        }
    }
}
