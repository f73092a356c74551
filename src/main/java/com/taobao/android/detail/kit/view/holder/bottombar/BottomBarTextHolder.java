package com.taobao.android.detail.kit.view.holder.bottombar;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.support.BottomBarViewModel;

/**
 * A bottom-bar button of the widget row: its text (the template's "text", else the button's own
 * label), at least the model's minimum width wide.
 */
public class BottomBarTextHolder extends MinWidthHolder<BottomBarViewModel> {

    private final String defaultLabel;
    protected TextView labelView;

    public BottomBarTextHolder(Context context, String defaultLabel) {
        super(context);
        this.defaultLabel = defaultLabel;
    }

    @Override
    protected View inflateView(Context context) {
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return labelView;
    }

    @Override
    protected void bindModel(BottomBarViewModel model) {
        super.bindModel(model);
        String text = model == null ? null : model.mapping().getString("text");
        labelView.setText(TextUtils.isEmpty(text) ? defaultLabel : text);
    }
}
