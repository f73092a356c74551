/*
 * Wraps a WrapRecyclerView, created and added as a child in the constructor, in a nested refresh
 * layout and adds load-more on scroll. A scroll listener starts a load once the last position plus
 * an optional preload count reaches the final item. The mIsLoading flag then blocks further loads
 * until the caller reports loadCompleted or loadFailed. Losing window focus, or becoming visible
 * again, halts any scroll or touch in progress, and autoRefresh can drag the header out before
 * starting a refresh.
 */
package com.taobao.android.bifrost.refresh.nested;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.cmykit.refresh.WrapRecyclerView;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.support.IdProvider;

/**
 * 此整体刷新组件整合了NestedRefreshLayout相关功能
 */

public class PullRefreshLayout extends NestedRefreshLayout {

    private WrapRecyclerView mRecyclerView;

    /**
     * Position that last started a load; a second load from the same position is refused until the
     * list scrolls elsewhere.
     */
    private int mLastPosition;
    private boolean mIsLoading = false;
    /**
     * Extra items before the end at which loading starts early; it applies only while
     * mEnablePreload is set.
     */
    private int mPreLoadCount;
    private boolean mEnableLoadMore = false;
    private boolean mEnablePreload = true;

    private List<PullPushListener> mListeners = new ArrayList<>();

    public PullRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public PullRefreshLayout(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new WrapRecyclerView(context);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        addView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled is also called with zero deltas after layouts, so only a real
                // vertical scroll, with load-more on and no load pending, goes on.
                if (mIsLoading || !mEnableLoadMore || dy == 0) {
                    return;
                }
                int lastPosition;
                lastPosition = getLayoutManager().getId();
                int itemCount = mRecyclerView.getAdapter().getItemCount();
                int addCount = mEnablePreload ? mPreLoadCount : 0;
                // With 20 items and a preload of 3, position 16 triggers because 3 + 16 >= 19;
                // without preload the position must reach 19.
                if (addCount + lastPosition >= itemCount - 1) {
                    if (lastPosition != mLastPosition) {
                        mIsLoading = true;
                        // Preload stays off until loadCompleted turns it back on, so until then
                        // the next load waits for the true end of the list.
                        mEnablePreload = false;
                        mLastPosition = lastPosition;
                        onLoad();
                    }
                }
            }
        });
    }

    public void setEnableLoadMore(boolean loadMore) {
        mEnableLoadMore = loadMore;
    }

    /**
     * 加载失败：允许继续加载(mEnableLoadMore=true);不允许继续加载(mEnableLoadMore=false)
     *
     * @param continueLoad 　是否继续加载
     */
    public void loadFailed(boolean continueLoad) {
        mEnableLoadMore = continueLoad;
        mIsLoading = false;
        mEnablePreload = false;
    }

    /**
     * 加载完毕:允许继续加载(mEnableLoadMore=true);不允许继续加载(mEnableLoadMore=false)
     *
     * @param continueLoad 是否继续加载
     */
    public void loadCompleted(boolean continueLoad) {
        mEnableLoadMore = continueLoad;
        mIsLoading = false;
        // Preload is re-armed only when a positive preload count is set.
        mEnablePreload = mPreLoadCount > 0;
    }

    public WrapRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setPreLoadCount(int preLoadCount) {
        mPreLoadCount = preLoadCount;
    }

    /**
     * The layout manager must implement IdProvider or the cast throws ClassCastException; the
     * scroll listener reads its id as the last position.
     */
    public IdProvider getLayoutManager() {
        return (IdProvider) mRecyclerView.getLayoutManager();
    }

    public interface LoadView {
        public static final int LOAD_STATUS_FINISH = 1; //正常加载完毕
        public static final int LOAD_STATUS_FAILED = 2; //加载失败
        public static final int LOAD_STATUS_OVER = 3;   //加载末尾　没有更多数据
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            stopScroll();
        }
    }

    /**
     * 停止recyclerview滚动
     */
    private void stopScroll() {
        if (mRecyclerView != null) {
            mRecyclerView.stopScroll();
            mRecyclerView.clearAnimation();
            mRecyclerView.stopNestedScroll();
            // A synthetic ACTION_CANCEL ends any touch gesture the list is tracking, so a drag
            // begun before the window change does not resume; the event is recycled after
            // dispatch.
            MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL, 0, 0, 0);
            mRecyclerView.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            stopScroll();
        }
    }

    public void setFooterView(View view) {
        // Footers must implement LoadView; anything else is rejected with
        // IllegalArgumentException.
        if (!(view instanceof LoadView)) {
            throw new IllegalArgumentException("footer view must implements ILoadView");
        }
        mRecyclerView.addFooterView(view);
    }

    private void onLoad() {
        //TODO 待开放接口
        for (PullPushListener listener : mListeners) {
        }
    }

    @Override
    public void refreshing() {
        super.refreshing();
        for (PullPushListener listener : mListeners) {
        }
    }

    public interface PullPushListener {
    }

    public void addPullPushListener(PullPushListener listener) {
        mListeners.add(listener);
    }

    public void removePullPushListener(PullPushListener listener) {
        mListeners.remove(listener);
    }

    public void autoRefresh(boolean refreshHeader) {
        int offset = refreshHeader && getRefreshHeaderView() != null
                ? (int) (getRefreshHeaderView().getMeasuredHeight() * 1.5F) : 0;
        autoRefresh(refreshHeader, offset);
    }

    public void autoRefresh(boolean refreshHeader, int offset) {
        if (refreshHeader) {
            // The target view moves only when header feedback is requested; refreshing runs in both
            // cases.
            moveTargetView(offset, true);
        }
        refreshing();
    }
}
