package com.taobao.tphome.detail.windvane;

import android.content.Context;

import android.taobao.windvane.extra.uc.WVUCWebView;

/**
 * The detail page's web view: it tells a listener when its height changes, so the module around it can follow,
 * and may show a plain loading colour behind the page until the page has drawn.
 */
public class DetailHybridWebView extends WVUCWebView {

    /** Told when the web view's height changes. */
    public interface OnHeightChangedListener {
        void onHeightChanged();
    }

    private static final int LOADING_COLOR = 0xFFF5F5F5;

    private OnHeightChangedListener heightChangedListener;

    public DetailHybridWebView(Context context) {
        super(context);
    }

    public void setHeightChangedListener(OnHeightChangedListener listener) {
        heightChangedListener = listener;
    }

    /** Shows the loading colour behind the page while it loads. */
    public void enableLoadingAnim() {
        setBackgroundColor(LOADING_COLOR);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h != oldh && heightChangedListener != null) {
            heightChangedListener.onHeightChanged();
        }
    }
}
