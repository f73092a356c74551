/*
 * Stacks the four given views vertically inside one content column. An error view is added lazily,
 * only when first needed. showContentView and showErrorView switch visibility between the two,
 * keeping exactly one of them visible after each call.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.taopai.business.view.DefaultErrorView;

import app.support.ErrorRetryListener;

/**
 * The recommend tab's page: recommend row, song lists, category grid and the "more" list one
 * under another, or an error view with retry when the categories failed to load. Written from
 * MusicCategoryPresenter's calls.
 */
public class MusicRecommendView extends FrameLayout {

    private final LinearLayout contentView;
    private DefaultErrorView errorView;

    public MusicRecommendView(Context context, View recommendView, View songListView, View typeView, View moreView) {
        super(context);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        // Adds the views in this fixed order, each full width and only as tall as its content.
        for (View child : new View[] {recommendView, songListView, typeView, moreView}) {
            contentView.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showContentView() {
        contentView.setVisibility(View.VISIBLE);
        // The error view may never have been created, so it is hidden only when it exists.
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void showErrorView(final ErrorRetryListener listener) {
        // Created on the first failure and reused afterwards; each call replaces the retry
        // listener with the latest one.
        if (errorView == null) {
            errorView = new DefaultErrorView(getContext());
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        errorView.setRetryButtonClickListener(v -> listener.retry());
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }
}
