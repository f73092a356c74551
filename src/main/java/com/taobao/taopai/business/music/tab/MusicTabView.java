/*
 * Builds the page frame once in the constructor. showRecommend and showLike each make one page
 * visible and the other gone, so the hidden page takes no space and the scroll range follows only
 * the shown page.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.taopai.business.view.ObservableNestedScrollView;

/**
 * The two tab pages (recommend, like) stacked in one scroll view; one is shown at a time.
 * Written from MusicTabPresenter's calls.
 */
public class MusicTabView extends ObservableNestedScrollView {

    private final View recommendView;
    private final View likeView;

    public MusicTabView(Context context, View recommendView, View likeView) {
        super(context);
        this.recommendView = recommendView;
        this.likeView = likeView;
        // Stretches the content to at least the viewport's height, so the like page, which matches
        // its parent, fills the screen even when its own list is short.
        setFillViewport(true);
        FrameLayout content = new FrameLayout(context);
        // The recommend page wraps its content so its full height scrolls within this view.
        content.addView(recommendView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(likeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showRecommend() {
        recommendView.setVisibility(View.VISIBLE);
        likeView.setVisibility(View.GONE);
    }

    public void showLike() {
        likeView.setVisibility(View.VISIBLE);
        recommendView.setVisibility(View.GONE);
    }
}
