/*
 * Inflates a title-bar layout holding one text button, created once per instance. setButton shows
 * the button and gives it its text and click handler. setTheme colors it black on a dark border or
 * white on a plain border. Both setButton and setTheme do nothing until createView has run.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.support.BaseAction;

/**
 * 标题区-头部-文本Action
 */
public class TextAction extends BaseAction {
    private View rootView;
    /**
     * Protected so subclasses can restyle the button after createView has found it.
     */
    protected TextView label;

    @Override
    public View createView(final Context context) {
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.triver_title_text_layout, null);
            label = rootView.findViewById(R.id.triver_button);
        }
        return rootView;
    }

    public void setButton(int textResId, View.OnClickListener listener) {
        // Called before createView, this does nothing, and the text and listener are not kept for
        // later.
        if (label != null) {
            label.setVisibility(View.VISIBLE);
            label.setText(textResId);
            label.setOnClickListener(listener);
        }
    }

    @Override
    public void setTheme(String theme) {
        super.setTheme(theme);
        if (label != null) {
            // Dark content gets black text on the dark border; any other theme gets white text on
            // the plain border.
            label.setTextColor(isDarkContent(theme) ? Color.BLACK : Color.WHITE);
            label.setBackgroundResource(isDarkContent(theme) ? R.drawable.triver_button_border_dark : R.drawable.triver_button_border);
        }
    }
}
