/*
 * Lays out the sub-category page as a vertical stack: a title bar with a back button above the
 * list view passed in, both inside an inner vertical container that fills the page. Building the
 * view also sets the host window's navigation bar to black, so the context must be an Activity.
 */
package com.taobao.taopai.business.music.subtype;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.taopai.business.music.widget.MusicTitleView;
import com.taobao.taopai.business.util.NavigationBarUtil;

class MusicSubTypeView extends LinearLayout {

    private MusicTitleView mTitleView;
    private LinearLayout mContentView;

    public MusicSubTypeView(Context context, View musicListView, MusicTitleView.OnBackClickListener listener) {
        super(context);
        initView(musicListView, listener);
        // Called from the constructor, so just creating this view changes the navigation bar of
        // the whole window.
        configNavigationBarColor();
    }

    private void configNavigationBarColor() {
        NavigationBarUtil.setNavigationBarColor((Activity)getContext(), Color.BLACK);
    }

    private void addContentView() {
        mContentView = new LinearLayout(getContext());
        mContentView.setOrientation(VERTICAL);
        // The parent LinearLayout converts these FrameLayout params to its own type when adding
        // the child, keeping match-parent in both directions.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams
                .MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView, layoutParams);
    }

    private void initView(View musicListView, MusicTitleView.OnBackClickListener listener) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(2131101107));
        // The container must exist before the title and list are added to it; the title is added
        // first so it sits above the list.
        addContentView();
        addTitleView(listener);
        addMusicListView(musicListView);
    }

    private void addTitleView(MusicTitleView.OnBackClickListener listener) {
        mTitleView = new MusicTitleView(getContext(), listener);
        mTitleView.setLeftBackButton(2131233650);
        mContentView.addView(mTitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private void addMusicListView(View musicListView) {
        mContentView.addView(musicListView, LayoutParams.MATCH_PARENT, LayoutParams
                .MATCH_PARENT);
    }

    public void setTitle(String title) {
        mTitleView.setTitle(title);
    }

}
