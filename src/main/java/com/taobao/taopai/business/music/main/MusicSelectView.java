/*
 * Builds the whole music selection screen in code: a vertical root with a title bar on top and a
 * content FrameLayout below it. The frame stacks a home page column, then the search page view,
 * then a bar at the bottom showing the music in use. Children added later draw above earlier ones.
 * The home page column holds the search button, the recommend/like tab titles and the tab view.
 * Every click is sent to a ViewCallback. The presenter switches the home page, the search button
 * and the bar through the package-private show and hide methods.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music.tab.MusicTabListener;
import com.taobao.taopai.business.music.widget.MusicTitleView;
import app.support.DensityUtil2;
import com.taobao.taopai.business.util.NavigationBarUtil;

import app.support.DrawableFactory2;

class MusicSelectView extends LinearLayout {
    private FrameLayout mContentView;
    /**
     * Receives back, search, tab-switch and cancel clicks; the title view and the tab title view
     * get the same callback.
     */
    private ViewCallback mViewCallback;
    private FrameLayout mUsingMusicView;
    private TextView mSearchView;
    private TextView mUsingNameTv;
    private LinearLayout mHomePageView;

    public MusicSelectView(Context context, View tabView, View searchView, ViewCallback callback) {
        super(context);
        mViewCallback = callback;
        initView(tabView, searchView);
        configNavigationBarColor();
    }

    void setUsingMusic(String name) {
        // Puts the localized used-music label and a space before the name, so the name "Song"
        // shows as the label followed by " Song".
        mUsingNameTv.setText(getResources().getString(R.string.taopai_used_music) + " " + name);
    }

    void showUsingMusic() {
        mUsingMusicView.setVisibility(VISIBLE);
    }

    void hideUsingMusic() {
        mUsingMusicView.setVisibility(GONE);
    }

    void hideMusicSearchButton() {
        // The search button sits inside the home page container, so hiding the container alone
        // would also hide it.
        mSearchView.setVisibility(GONE);
        mHomePageView.setVisibility(GONE);
    }

    void showMusicSearchButton() {
        mSearchView.setVisibility(VISIBLE);
        mHomePageView.setVisibility(VISIBLE);
    }

    private void initView(View tabView, View searchView) {
        // The order is required. The title must be added before the content so it sits above it in
        // the vertical root. addUsingMusicView needs mContentView, which addPageContentView
        // creates, and the bar must be added last so it draws over both pages.
        initRootView();
        addTitleView();
        addPageContentView(tabView, searchView);
        addUsingMusicView();
    }

    private void addPageContentView(View tabView, View searchView) {
        mContentView = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mContentView, params);
        // The search page is added after the home page, so it draws above it inside the same
        // frame.
        addHomePageView(tabView);
        addSearchPageView(searchView);
    }

    private void addHomePageView(View tabView) {
        // The container must exist first. The search button, tab titles and tab view are then
        // added in that top-to-bottom order.
        addHomePageContainer();
        addSearchButtonView();
        addTabTitleView();
        addTabView(tabView);
    }

    private void addHomePageContainer() {
        mHomePageView = new LinearLayout(getContext());
        mHomePageView.setOrientation(VERTICAL);
        mContentView.addView(mHomePageView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void initRootView() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.taopai_color_212124));
    }

    private void addTitleView() {
        MusicTitleView musicTitleView = new MusicTitleView(getContext(), mViewCallback);
        addView(musicTitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 前部添加一个搜索按钮
     */
    private void addSearchButtonView() {
        TextView searchView = new TextView(getContext());
        // All sizes are dp values converted to pixels by DensityUtil2: a 12dp left padding, a 16dp
        // icon and a 35dp-high pill with a 17dp corner radius.
        searchView.setPadding(DensityUtil2.dpToPx(getContext(), 12), 0, 0, 0);
        searchView.setTextColor(getResources().getColor(R.color.taopai_textcolor_75808F));
        searchView.setTextSize(14);
        searchView.setGravity(Gravity.CENTER_VERTICAL);
        searchView.setText(getResources().getString(R.string.taopai_search_music_hint));
        searchView.setCompoundDrawablePadding(DensityUtil2.dpToPx(getContext(), 4));
        Drawable drawable = getResources().getDrawable(R.drawable.taopai_music_search_left_icon);
        // setCompoundDrawables draws a drawable within the bounds already set on it, so the icon
        // is given an explicit 16dp square first.
        drawable.setBounds(0, 0, DensityUtil2.dpToPx(getContext(), 16), DensityUtil2.dpToPx(getContext(), 16));
        searchView.setCompoundDrawables(drawable, null, null, null);
        searchView.setBackgroundDrawable(DrawableFactory2.createPressableRoundRect(DensityUtil2.dpToPx(getContext(), 17),
                getResources().getColor(R.color.taopai_theme_885B63)));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dpToPx(getContext(), 35));
        params.topMargin = params.bottomMargin = DensityUtil2.dpToPx(getContext(), 12);
        params.leftMargin = params.rightMargin = DensityUtil2.dpToPx(getContext(), 15);
        mHomePageView.addView(searchView, params);
        // onSearchClick opens the search page and hides this button and the home page.
        searchView.setOnClickListener(view -> mViewCallback.onSearchClick());
        mSearchView = searchView;
    }

    private void addSearchPageView(View searchView) {
        // -1 is MATCH_PARENT for both sizes; the 12dp top margin matches the tab view's margin.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.topMargin = DensityUtil2.dpToPx(getContext(), 12);
        mContentView.addView(searchView, params);
    }

    private void addTabView(View tabView) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = DensityUtil2.dpToPx(getContext(), 12);
        mHomePageView.addView(tabView, params);
    }

    private void addUsingMusicView() {
        mUsingMusicView = new FrameLayout(getContext());
        // The bar is a fixed 61dp high and pinned to the bottom of the content frame, over
        // whichever page is showing.
        mUsingMusicView.setBackgroundColor(getResources().getColor(2131101114));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil2.dpToPx(getContext(), 61));
        params.gravity = Gravity.BOTTOM;

        mContentView.addView(mUsingMusicView, params);

        // The name label is added before the cancel button; both are children of the bar.
        addUsingTv(mUsingMusicView);
        addCancelUseButton(mUsingMusicView);
        // consume clicks so they do not reach the views underneath
        mUsingMusicView.setOnClickListener(v -> {

        });
    }


    private void configNavigationBarColor() {
        // Casts the context to Activity, so this view must be created with an Activity context or
        // the cast throws ClassCastException.
        NavigationBarUtil.setNavigationBarColor((Activity) getContext(), Color.BLACK);
    }

    private void addCancelUseButton(FrameLayout mUsingMusicView) {
        TextView cancelTv = new TextView(getContext());
        cancelTv.setTextSize(14);
        cancelTv.setTextColor(Color.WHITE);
        cancelTv.setPadding(DensityUtil2.dpToPx(getContext(), 10), DensityUtil2.dpToPx(getContext(), 4), DensityUtil2.dpToPx(getContext(), 10), DensityUtil2.dpToPx(getContext(), 4));
        cancelTv.setText(getResources().getString(R.string.taopai_cancel_use));
        cancelTv.setGravity(Gravity.CENTER_VERTICAL);
        cancelTv.setBackgroundDrawable(DrawableFactory2.createPressableRoundRect(DensityUtil2.dpToPx(getContext(), 14),
                getResources().getColor(R.color.taopai_color_383844)));
        cancelTv.setCompoundDrawablePadding(DensityUtil2.dpToPx(getContext(), 8));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Right-aligned and centred vertically, 18dp in from the right edge of the bar.
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        params.rightMargin = DensityUtil2.dpToPx(getContext(), 18);
        mUsingMusicView.addView(cancelTv, params);
        cancelTv.setOnClickListener(view -> {
            mViewCallback.onCancelUsingMusic();
        });
    }

    private void addUsingTv(FrameLayout view) {
        mUsingNameTv = new TextView(getContext());
        mUsingNameTv.setTextSize(14);
        mUsingNameTv.setGravity(Gravity.CENTER_VERTICAL);
        // The name stays on one line and ends with an ellipsis. The 120dp right margin keeps room
        // for the cancel button, so a long name is cut short before reaching it.
        mUsingNameTv.setEllipsize(TextUtils.TruncateAt.END);
        mUsingNameTv.setSingleLine();
        Drawable drawable = getResources().getDrawable(R.drawable.taopai_music_item_check);
        int widthHeight = DensityUtil2.dpToPx(getContext(), 20);
        drawable.setBounds(0, 0, widthHeight, widthHeight);
        mUsingNameTv.setCompoundDrawablePadding(DensityUtil2.dpToPx(getContext(), 8));
        mUsingNameTv.setCompoundDrawables(drawable, null, null, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.LEFT;
        params.rightMargin = DensityUtil2.dpToPx(getContext(), 120);
        params.leftMargin = DensityUtil2.dpToPx(getContext(), 18);
        view.addView(mUsingNameTv, params);
    }

    /**
     * “推荐”、“喜欢”
     */
    private void addTabTitleView() {
        MusicTabTitleView musicTitleView = new MusicTabTitleView(getContext(), mViewCallback);
        mHomePageView.addView(musicTitleView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public interface ViewCallback extends MusicTabListener, MusicTitleView.OnBackClickListener {
        void onSearchClick();

        void onCancelUsingMusic();
    }
}
