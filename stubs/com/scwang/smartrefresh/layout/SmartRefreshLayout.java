// Stand-in for the SmartRefreshLayout pull-to-refresh container: its content child with a header view shown above while a refresh runs.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import tb.RefreshHandle;
import tb.RefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshHandle {

    private View refreshHeader;
    private RefreshListener refreshListener;
    private boolean refreshing;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEnableLoadmore_2(boolean enabled) {
    }

    public void setEnableOverScrollBounce_2(boolean enabled) {
    }

    public void setRefreshHeader_2(View header) {
        if (refreshHeader != null) {
            removeView(refreshHeader);
        }
        refreshHeader = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener_2(RefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull would, after the delay in milliseconds. */
    public void autoRefresh(int delay) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshing) {
                    return;
                }
                refreshing = true;
                if (refreshHeader != null) {
                    refreshHeader.setVisibility(VISIBLE);
                }
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    finishRefresh();
                }
            }
        }, delay);
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        if (refreshHeader != null) {
            refreshHeader.setVisibility(GONE);
        }
    }

    /** A child's layout in the container: as a linear layout's, with the header style and background it asks for. */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public SpinnerStyle spinnerStyle;
        public int backgroundColor;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
