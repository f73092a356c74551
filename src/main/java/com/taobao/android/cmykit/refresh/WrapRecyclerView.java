/*
 * A RecyclerView that gives the framework a header/footer wrapper around the caller's adapter,
 * while getAdapter returns the caller's own adapter. An observer registered on the caller's
 * adapter passes each change on to the wrapper with positions shifted by the header count, and it
 * shows or hides an optional empty view. Scrolling to the bottom calls the LoadMoreListener, gated
 * by the load-more flag, the caller-managed loading flag and an optional preload allowance. The
 * layout manager must implement CountProvider because its count drives that check, and the header
 * and footer calls only act after setAdapter.
 */
package com.taobao.android.cmykit.refresh;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.support.CountProvider;

public class WrapRecyclerView extends RecyclerView {
    public static final String TAG = "WrapRecyclerView";
    /**
     * Changed only through setShowLoading; while it is true, onScrolled never calls the listener,
     * so the caller must clear it after each load ends.
     */
    private boolean isShowLoading = false;

    // 是否支持的添加加载更多
    private boolean mEnableLoadMore;

    // adapter没有数据的时候显示,类似于listView的emptyView
    private View mEmptyView;

    // 添加时显示,设置adapter后隐藏
    private View mLoadingView;
    private int mLastPosition;
    /**
     * Extra items added to the counted items while preload is on, so a load starts that many items
     * before the real end.
     */
    private int mPreLoadCount;
    /**
     * onScrolled clears this the first time it starts a load, so the preload allowance applies
     * once per setEnablePreload(true).
     */
    private boolean mEnablePreload;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both delegate to the wrapper, so they need setAdapter to have been called with a non-null
     * adapter.
     */
    public boolean isFooterPosition(int position) {
        return mWrapRecyclerAdapter.isFooterPosition(position);
    }

    public boolean isHeaderPosition(int position) {
        return mWrapRecyclerAdapter.isHeaderPosition(position);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // onScrolled casts the layout manager to CountProvider, so any other layout manager, and
        // null, is rejected here with a RuntimeException.
        if (layout instanceof CountProvider) {
            super.setLayoutManager(layout);
        } else {
            throw new RuntimeException("layout must implement ILayout");
        }
    }

    /**
     * The adapter as the caller passed it; getAdapter returns this and not the wrapper handed to
     * the framework.
     */
    private RecyclerView.Adapter mAdapter;
    /**
     * What the framework binds; a position here is the caller's position plus the header count.
     */
    private HeaderFooterAdapter mWrapRecyclerAdapter;

    public HeaderFooterAdapter getWrapAdapter() {
        return mWrapRecyclerAdapter;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Detach the observer from the previous adapter so its later changes are no longer passed
        // on to the new wrapper.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
            mAdapter = null;
        }

        mAdapter = adapter;

        // An adapter that is already a HeaderFooterAdapter is used as is. In that case
        // mWrapRecyclerAdapter == mAdapter, and the observer does not pass changes on, because the
        // framework already observes that same adapter.
        if (adapter instanceof HeaderFooterAdapter) {
            mWrapRecyclerAdapter = (HeaderFooterAdapter) adapter;
        } else {
            mWrapRecyclerAdapter = adapter == null ? null : new HeaderFooterAdapter(adapter);
        }
        super.setAdapter(mWrapRecyclerAdapter);
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mDataObserver);
        }
        // The loading view stays visible from addLoadingView until an adapter (or null) is set
        // here, so it must be added before setAdapter if this call is to hide it.
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            // 因为在添加的时候是VISIBLE,需要隐藏掉
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until setAdapter has made a wrapper, so a header added earlier is dropped; the
     * same holds for the other three methods.
     */
    public void addHeaderView(View view) {
        if (mWrapRecyclerAdapter != null) {
            mWrapRecyclerAdapter.addHeader(view);
        }
    }

    public void addFooterView(View view) {
        if (mWrapRecyclerAdapter != null) {
            mWrapRecyclerAdapter.addFooter(view);
        }
    }

    public void removeHeaderView(View view) {
        if (mWrapRecyclerAdapter != null) {
            mWrapRecyclerAdapter.removeHeader(view);
        }
    }

    public void removeFooterView(View view) {
        if (mWrapRecyclerAdapter != null) {
            mWrapRecyclerAdapter.removeFooter(view);
        }
    }

    /**
     * Only its visibility is managed, and only when the adapter reports a change; putting it in
     * the layout is left to the caller.
     */
    public void addEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    public void addLoadingView(View loadingView) {
        mLoadingView = loadingView;
        mLoadingView.setVisibility(VISIBLE);
    }

    /**
     * Uses the count of the caller's adapter, not the wrapper's, to decide between showing and
     * hiding.
     */
    private void dataChanged() {
        if (mEmptyView == null) {
            return;
        }

        if (mAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(VISIBLE);
        } else {
            mEmptyView.setVisibility(GONE);
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any fling or drag left over while the window was hidden is cancelled when it becomes
        // visible again.
        if (visibility == VISIBLE) {
            stopScrollImmediately();
        }
    }

    /**
     * stopScroll halts a fling and stopNestedScroll ends nested scrolling with the parent. The
     * synthetic ACTION_CANCEL resets the view's touch state, so an interrupted drag does not
     * resume. The event is recycled because it came from the obtain pool.
     */
    private void stopScrollImmediately() {
        stopScroll();
        clearAnimation();
        stopNestedScroll();
        MotionEvent cancelEvent =
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        dispatchTouchEvent(cancelEvent);
        cancelEvent.recycle();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus stops scrolling in the same way.
        if (!hasWindowFocus) {
            stopScrollImmediately();
        }
    }

    /**
     * Registered on the caller's adapter. Each callback passes the change on to the wrapper only
     * when the two differ, and then updates the empty view.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            if (mAdapter == null) {
                return;
            }
            if (mWrapRecyclerAdapter != mAdapter) {
                // RecyclerView rejects adapter notifications during a layout pass. The call is
                // therefore posted to a later turn of the message loop and is sent only if layout
                // has finished by then.
                if (isComputingLayout()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isComputingLayout()) {
                                mWrapRecyclerAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    mWrapRecyclerAdapter.notifyDataSetChanged();
                }
            }
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount) {
            if (mAdapter == null) {
                return;
            }
            if (mWrapRecyclerAdapter != mAdapter) {
                if (isComputingLayout()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isComputingLayout()) {
                                mWrapRecyclerAdapter.notifyItemRangeInserted(positionStart + mWrapRecyclerAdapter.getHeaderCount(), itemCount);
                            }
                        }
                    });
                } else {
                    mWrapRecyclerAdapter.notifyItemRangeInserted(positionStart + mWrapRecyclerAdapter.getHeaderCount(), itemCount);
                }

            }
            dataChanged();

        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount) {
            if (mAdapter == null) {
                return;
            }
            if (mWrapRecyclerAdapter != mAdapter) {
                if (isComputingLayout()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isComputingLayout()) {
                                mWrapRecyclerAdapter.notifyItemRangeChanged(positionStart + mWrapRecyclerAdapter.getHeaderCount(), itemCount);
                            }
                        }
                    });
                } else {
                    mWrapRecyclerAdapter.notifyItemRangeChanged(positionStart + mWrapRecyclerAdapter.getHeaderCount(), itemCount);
                }

            }
            dataChanged();

        }

        @Override
        public void onItemRangeChanged(final int positionStart, final int itemCount, final Object payload) {
            if (mAdapter == null) {
                return;
            }
            if (mWrapRecyclerAdapter != mAdapter) {
                if (isComputingLayout()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isComputingLayout()) {
                                mWrapRecyclerAdapter.notifyItemRangeChanged(positionStart + mWrapRecyclerAdapter.getHeaderCount(), itemCount, payload);
                            }
                        }
                    });
                } else {
                    mWrapRecyclerAdapter.notifyItemRangeChanged(positionStart + mWrapRecyclerAdapter.getHeaderCount(), itemCount, payload);
                }

            }
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount) {
            if (mAdapter == null) {
                return;
            }
            if (mWrapRecyclerAdapter != mAdapter) {
                if (isComputingLayout()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isComputingLayout()) {
                                mWrapRecyclerAdapter.notifyItemRangeRemoved(positionStart + mWrapRecyclerAdapter.getHeaderCount(), itemCount);
                            }
                        }
                    });
                } else {
                    mWrapRecyclerAdapter.notifyItemRangeRemoved(positionStart + mWrapRecyclerAdapter.getHeaderCount(), itemCount);
                }

            }
            dataChanged();
        }

        @Override
        public void onItemRangeMoved(final int fromPosition, final int toPosition, final int itemCount) {
            if (mAdapter == null) {
                return;
            }
            if (mWrapRecyclerAdapter != mAdapter) {
                if (isComputingLayout()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isComputingLayout()) {
                                mWrapRecyclerAdapter.notifyItemMoved(fromPosition + mWrapRecyclerAdapter.getHeaderCount(), toPosition + mWrapRecyclerAdapter.getHeaderCount());
                            }
                        }
                    });
                } else {
                    mWrapRecyclerAdapter.notifyItemMoved(fromPosition + mWrapRecyclerAdapter.getHeaderCount(), toPosition + mWrapRecyclerAdapter.getHeaderCount());
                }

            }
            dataChanged();
        }
    };

    @Override
    public void onScrolled(int dx, int dy) {
        if (isSlideToBottom()) {
            if (!mEnableLoadMore) {
                return;
            }
            // 得到实际上显示的数据数量
            int adapterCount = ((CountProvider)getLayoutManager()).getCount();
            if (adapterCount <= 0) {
                return;
            }
            // getAdapter returns the caller's adapter, not the wrapper.
            int dataCount = getAdapter().getItemCount();
            // With preload on and more items than mPreLoadCount, the count is padded by
            // mPreLoadCount. For example, with 20 items, preload 5 and 14 counted, the total is
            // 19, which meets 20 - 1 and starts a load.
            int itemCount = adapterCount +  ( (mEnablePreload && (getAdapter()).getItemCount() > mPreLoadCount)?mPreLoadCount:0);
            if (itemCount >= dataCount - 1 && !isShowLoading) {
                // 认为已经到底
                mEnablePreload = false;
                // Nothing here sets isShowLoading, so further scroll events at the bottom keep
                // calling the listener until the caller sets it.
                onLoad();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {

        super.onScrollStateChanged(state);
    }

    private void onLoad() {
        if (mILoadMoreListener != null) {
            mILoadMoreListener.onLoadMore();
        }
    }

    public boolean isSlideToBottom() {
        // Vertical only: true when the visible extent plus the scroll offset reaches the total
        // range. This also holds when the content is shorter than the view, since the offset is
        // then 0.
        if (computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    private LoadMoreListener mILoadMoreListener;

    public void setEnableLoadMore(boolean enableLoadMore) {
        mEnableLoadMore = enableLoadMore;
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public void setPreLoadCount(int count) {
        mPreLoadCount = count;
    }

    public void setEnablePreload(boolean enablePreload) {
        mEnablePreload = enablePreload;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mILoadMoreListener = loadMoreListener;
    }

    /**
     * Only the caller's adapter is counted; with no adapter set, the list counts as empty.
     */
    public boolean isEmpty() {
        return (getAdapter() == null || getAdapter().getItemCount() <= 0);
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }
}
