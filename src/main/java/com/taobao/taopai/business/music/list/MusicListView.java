/*
 * Stacks an ExposureDetectRecyclerView with error, empty and loading views in one FrameLayout;
 * each show method leaves exactly one of the four visible. A scroll listener calls the
 * scroll-to-bottom callback when scrolling stops with the last item on screen, which the presenter
 * uses for paging. Exposure checks and their cancellation are passed straight to the recycler
 * view, which reports exposed rows to the listener given at construction.
 */
package com.taobao.taopai.business.music.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import app.support.DensityUtil2;
import com.taobao.taopai.business.view.DefaultEmptyView;
import com.taobao.taopai.business.view.DefaultErrorView;
import com.taobao.taopai.business.view.DefaultLoadingView;
import com.taobao.taopai.business.view.ExposureDetectRecyclerView;

import app.support.ErrorRetryListener;
import app.support.ScrollToBottomListener;

public class MusicListView extends FrameLayout implements MusicListDisplay {

    /**
     * Fires only on the change to idle, when the last visible index equals itemCount - 1. For
     * example, with 20 rows and row 19 visible, it calls onScrollToBottom.
     */
    private RecyclerView.OnScrollListener mOnScrollBottomListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrollToBottomListener != null &&
                    mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.getItemCount() -1) {
                mScrollToBottomListener.onScrollToBottom();
            }
        }
    };

    private ExposureDetectRecyclerView mRecyclerView;

    private LinearLayoutManager mLayoutManager;

    private DefaultErrorView mErrorView;

    private DefaultLoadingView mLoadingView;

    private DefaultEmptyView mEmptyView;

    private ScrollToBottomListener mScrollToBottomListener;

    /**
     * The overlay views are added after the recycler, and the loading view last, so it sits on
     * top.
     */
    public MusicListView(@NonNull Context context, RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener listener) {
        super(context);
        // With no layout manager given, a default vertical LinearLayoutManager is created and 89dp
        // of bottom padding is added.
        initView(null, adapter, listener);
        addErrorView();
        addEmptyView();
        addLoadingView();
    }

    public MusicListView(@NonNull Context context, RecyclerView.Adapter adapter, LinearLayoutManager manager, ExposureDetectRecyclerView.OnItemExposureListener listener) {
        super(context);
        initView(manager, adapter, listener);
        addErrorView();
        addEmptyView();
        addLoadingView();
    }

    private void initView(LinearLayoutManager layoutManager, RecyclerView.Adapter adapter, ExposureDetectRecyclerView.OnItemExposureListener listener) {
        mRecyclerView = new ExposureDetectRecyclerView(getContext());
        mRecyclerView.setOnItemExposureListener(listener);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setClipToPadding(false);
        // Because clipToPadding is off, rows can scroll into the bottom padding instead of being
        // cut off at it.
        mRecyclerView.setPadding(0, 0, 0, layoutManager != null? 0 : DensityUtil2.dpToPx(getContext(), 89));
        ((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLayoutManager = layoutManager == null? new LinearLayoutManager(getContext()) : layoutManager;
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(mOnScrollBottomListener);

        addView(mRecyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addErrorView() {
        mErrorView = new DefaultErrorView(getContext());
        addView(mErrorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addLoadingView() {
        mLoadingView = new DefaultLoadingView(getContext());
        addView(mLoadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addEmptyView() {
        mEmptyView = new DefaultEmptyView(getContext());
        addView(mEmptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setScrollToBottomListener(ScrollToBottomListener listener) {
        mScrollToBottomListener = listener;
    }

    @Override
    public void setErrorRetryListener(final ErrorRetryListener listener) {
        // The given listener's retry runs on each tap of the error view's retry button.
        mErrorView.setRetryButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.retry();
            }
        });
    }

    @Override
    public void showEmpty() {
        mEmptyView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(VISIBLE);
        mRecyclerView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void showContent() {
        mRecyclerView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void showError() {
        mErrorView.setVisibility(VISIBLE);

        mRecyclerView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
    }

    /**
     * Not part of MusicListDisplay, so callers need a MusicListView reference to set the empty
     * text.
     */
    public void setEmptyTips(String emptyTips) {
        mEmptyView.setText(emptyTips);
    }

    @Override
    public void checkExposure() {
        mRecyclerView.checkExposure();
    }

    @Override
    public void cancelCheckExposure() {
        mRecyclerView.cancelCheckExposure();
    }
}
