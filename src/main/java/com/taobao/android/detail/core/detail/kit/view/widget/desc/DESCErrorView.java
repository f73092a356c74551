/*
 * Builds a centered vertical column, top to bottom: icon, title, tip and reload button. Callers
 * fill it through the setters in any order. The title stays hidden until setErrorTitle is called.
 * The button is shown until showButton(false) hides it. A tap on the button is passed to the
 * listener as the tapped view.
 */
package com.taobao.android.detail.core.detail.kit.view.widget.desc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The description's error view: an icon, a title, a tip and, when asked, a reload button.
 */
public class DESCErrorView extends LinearLayout {

    /** Told when the reload button is tapped. */
    public interface OnReloadClickListener {
        void onReloadClick(View view);
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView tipView;
    private final Button reloadButton;

    public DESCErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // Hidden until setErrorTitle gives it text; nothing hides it again afterwards.
        titleView.setVisibility(GONE);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        reloadButton = new Button(context);
        // The button starts visible; showButton(false) is needed to hide it.
        reloadButton.setText("重新加载");
        addView(iconView);
        addView(titleView);
        addView(tipView);
        addView(reloadButton);
    }

    public void showButton(boolean show) {
        reloadButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnReloadButtonClickListener(final OnReloadClickListener listener) {
        // A null listener removes the click handler. Otherwise a wrapper forwards the tapped view
        // to onReloadClick.
        reloadButton.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReloadClick(v);
            }
        });
    }

    public void setErrorTitle(String title) {
        titleView.setText(title);
        // Each call shows the title, even when the text is empty.
        titleView.setVisibility(VISIBLE);
    }

    public void setErrorIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    public void setErrorTip(String tip) {
        tipView.setText(tip);
    }
}
