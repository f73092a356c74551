package com.taobao.message.ui.biz.mediapick.view;

import android.widget.AbsListView;

/**
 * Asks for the next page when a list is scrolled to within preloadItemCount rows of its end, once for each time
 * the list grows.
 */
public abstract class EndLessOnScrollListener implements AbsListView.OnScrollListener {
    private int mPreloadItemCount = 6;
    private int mPage;
    private int mLoadedTotal;

    public abstract void onLoadMore(int page);

    public void setPreloadItemCount(int count) {
        mPreloadItemCount = count;
    }

    /** Starts over, as for a new list. */
    public void reset() {
        mPage = 0;
        mLoadedTotal = 0;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > mLoadedTotal && firstVisibleItem + visibleItemCount + mPreloadItemCount >= totalItemCount) {
            mLoadedTotal = totalItemCount;
            mPage++;
            onLoadMore(mPage);
        }
    }
}
