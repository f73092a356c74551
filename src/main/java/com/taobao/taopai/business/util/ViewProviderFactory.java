package com.taobao.taopai.business.util;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Providers of host-page views. Written from its caller (ClipLocalVideoActivity's loading overlay,
 * which finds the panel and its percentage text by the ids below).
 */
public class ViewProviderFactory {

    /** The ids the trimmer looks up in the loading view: the panel and its percentage text. */
    public static final int ID_LOADING_PANEL = 2131365604;
    public static final int ID_LOADING_TEXT = 2131365606;

    public ViewProvider getLoadingViewProvider() {
        return context -> {
            LinearLayout panel = new LinearLayout(context);
            panel.setId(ID_LOADING_PANEL);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER);
            panel.setVisibility(View.GONE);
            panel.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            panel.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setId(ID_LOADING_TEXT);
            panel.addView(text);
            return panel;
        };
    }
}
