package com.alibaba.triver.kit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

/**
 * The title bar's badge that leads back to the mini-app's home page: the app's round logo and its name.
 */
public class PubIndexBadge extends LinearLayout {
    private final TUrlImageView logoView;
    private final TextView nameView;

    public PubIndexBadge(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DisplayUtils2.dip2px(context, 22);
        logoView = new TUrlImageView(context);
        logoView.addFeature(new RoundFeature());
        addView(logoView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setSingleLine(true);
        nameView.setPadding(DisplayUtils2.dip2px(context, 4), 0, 0, 0);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the logo and the name; an empty logo hides the image. */
    public void setData(String logo, String name) {
        logoView.setVisibility(TextUtils.isEmpty(logo) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(logo)) {
            logoView.setImageUrl(logo);
        }
        nameView.setText(name);
    }
}
