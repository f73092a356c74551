/*
 * Builds the titled, sideways-scrolling grid of recommended songs, which serves as both the view
 * and the MusicListDisplay for MusicRecommendController. It wraps a bold title and a MusicListView
 * around the caller's adapter and exposure listener. Every display call is handed straight to that
 * MusicListView: loading, empty, content, error, the retry and scroll listeners, and the exposure
 * checks.
 */
package com.taobao.taopai.business.music.tab.recommend;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.music.list.MusicListDisplay;
import com.taobao.taopai.business.music.list.MusicListView;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;

import app.support.DensityUtil2;
import app.support.ErrorRetryListener;
import app.support.ScrollToBottomListener;

class MusicVideoRecommendView extends LinearLayout implements MusicListDisplay {
    /**
     * Set once in addListView during construction. Each MusicListDisplay method forwards its call
     * to this view.
     */
    private MusicListView mMusicListView;

    public MusicVideoRecommendView(Context context, RecyclerView.Adapter adapter,
                                   ExposureDetectRecyclerView.OnItemExposureListener onExposureListener) {
        super(context);
        initView(adapter, onExposureListener);
    }

    private void initView(RecyclerView.Adapter adapter,
                          ExposureDetectRecyclerView.OnItemExposureListener onExposureListener) {
        setOrientation(VERTICAL);
        addTitleView();
        addListView(adapter, onExposureListener);
    }

    private void addTitleView() {
        TextView title = new TextView(getContext());
        title.setTextSize(18f);
        title.getPaint().setFakeBoldText(true);
        title.setTextColor(0xffffffff);
        title.setText(getResources().getString(2131758181));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT;
        lp.topMargin = DensityUtil2.dpToPx(getContext(), 20);
        lp.leftMargin = DensityUtil2.dpToPx(getContext(), 15);
        // Margins are given in dp (20 top, 15 left, 10 bottom) and converted to pixels for the
        // current density.
        lp.bottomMargin = DensityUtil2.dpToPx(getContext(), 10);
        addView(title, lp);
    }

    private void addListView(RecyclerView.Adapter adapter,
                             ExposureDetectRecyclerView.OnItemExposureListener onExposureListener) {
        // A span count of 3 with horizontal orientation gives three rows that scroll sideways. For
        // example, seven songs fill columns of 3, 3 and 1.
        GridLayoutManager groupLayoutManager = new GridLayoutManager(getContext(), 3);
        groupLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        mMusicListView = new MusicListView(getContext(), adapter, groupLayoutManager, onExposureListener);
        // Wrap-content on both axes makes the grid take only the size its rows need instead of
        // filling the parent.
        addView(mMusicListView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showLoading() {
        mMusicListView.showLoading();
    }

    @Override
    public void showEmpty() {
        mMusicListView.showEmpty();
    }

    @Override
    public void showContent() {
        mMusicListView.showContent();
    }

    @Override
    public void showError() {
        mMusicListView.showError();
    }

    @Override
    public void setErrorRetryListener(ErrorRetryListener retryListener) {
        mMusicListView.setErrorRetryListener(retryListener);
    }

    @Override
    public void setScrollToBottomListener(ScrollToBottomListener scrollToBottomListener) {
        mMusicListView.setScrollToBottomListener(scrollToBottomListener);
    }

    @Override
    public void checkExposure() {
        // MusicRecommendController.onResume calls this; cancelCheckExposure is its counterpart on
        // pause.
        mMusicListView.checkExposure();
    }

    @Override
    public void cancelCheckExposure() {
        mMusicListView.cancelCheckExposure();
    }
}
