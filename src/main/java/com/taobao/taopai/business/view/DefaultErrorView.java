/*
 * Builds a centred vertical column in code: the failure text, then a retry button. It starts GONE
 * so its owner shows it only on error. Only the button is kept in a field, since the retry action
 * is the only thing callers wire.
 */
package com.taobao.taopai.business.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tphome.R;

/**
 * A list's error state: the failure text and a retry button; hidden until shown.
 */
public class DefaultErrorView extends LinearLayout {
    private final Button retryButton;

    public DefaultErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.taopai_feed_load_failed_text);
        addView(text);
        retryButton = new Button(context);
        retryButton.setText(R.string.taopai_retry);
        addView(retryButton);
        setVisibility(GONE);
    }

    /**
     * Replaces any earlier listener on the button. Clicks elsewhere in the view are not routed
     * here.
     */
    public void setRetryButtonClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
    }
}
