/*
 * Builds the category list screen in code: a recycler view with a linear layout manager inside a
 * pull-to-refresh layout, a centered progress bar drawn over it as the loading indicator, and a
 * second progress bar used as the load-more footer. Callers give it the adapter, headers and
 * footers, and drive its loading state. shimmering() and stopShimmering() work as a pair: the
 * start time recorded by the first is what the second measures against the minimum set by
 * setShimmerMinShowTime. The event listener is only held here and handed back by getEventListener.
 */
package com.taobao.message.chat.component.category.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * The conversation category list's view: a pull-to-refresh list with headers and footers, a loading indicator
 * (shimmer) kept up at least its minimum time, and a load-more footer while more can be loaded.
 */
public class CategoryListWidget extends FrameLayout {

    /**
     * Callback for bubble events; the widget only stores the listener and returns it to whoever
     * asks, and never calls it itself.
     */
    public interface EventListener {
        boolean onEvent(BubbleEvent<?> event);
    }

    private final SwipeRefreshLayout mRefreshLayout;
    private final TRecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final ProgressBar mShimmer;
    private final ProgressBar mLoadMoreFooter;
    private EventListener mEventListener;
    /**
     * Minimum time, in milliseconds, that the indicator stays up; at its default of 0,
     * stopShimmering hides it at once.
     */
    private long mShimmerMinShowTime;
    /**
     * Uptime in milliseconds when the indicator last became visible; it is set only on a
     * hidden-to-visible change.
     */
    private long mShimmerStart;

    public CategoryListWidget(Context context) {
        super(context);
        mRefreshLayout = new SwipeRefreshLayout(context);
        mRecyclerView = new TRecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pull-to-refresh starts off and nothing in this class turns it on, so completeRefresh
        // only clears a refresh that was started from outside.
        mRefreshLayout.setEnabled(false);
        addView(mRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShimmer = new ProgressBar(context);
        mShimmer.setVisibility(View.GONE);
        // Added after the refresh layout, so the FrameLayout draws the indicator on top of the
        // list, centered.
        addView(mShimmer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Not attached here; enableLoadMore adds it to or removes it from the recycler view's
        // footers.
        mLoadMoreFooter = new ProgressBar(context);
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setDataAdapter(CategoryListAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public TRecyclerView getConversationRecycleView() {
        return mRecyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /** Shows or drops the load-more footer. */
    public void enableLoadMore(boolean enable) {
        if (enable) {
            mRecyclerView.addFooterView(mLoadMoreFooter);
        } else {
            mRecyclerView.removeFooterView(mLoadMoreFooter);
        }
    }

    public void completeLoadMore() {
        mLoadMoreFooter.setVisibility(View.VISIBLE);
    }

    public void completeRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    public void shimmering() {
        // A repeat call while the indicator is already visible keeps the first start time, so the
        // minimum is counted from when it first appeared.
        if (mShimmer.getVisibility() != View.VISIBLE) {
            mShimmerStart = SystemClock.uptimeMillis();
            mShimmer.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the loading indicator once it has been up its minimum time. */
    public void stopShimmering() {
        // Example: with a minimum of 500 and the indicator shown 200 ms ago, left is 300 and the
        // hide is posted 300 ms later; if it was shown 700 ms ago, left is -200 and it hides at
        // once. uptimeMillis does not jump when the wall clock is changed.
        long left = mShimmerMinShowTime - (SystemClock.uptimeMillis() - mShimmerStart);
        Runnable hide = () -> mShimmer.setVisibility(View.GONE);
        if (left > 0) {
            // The delayed hide runs through this view's message queue.
            postDelayed(hide, left);
        } else {
            hide.run();
        }
    }

    public void setShimmerMinShowTime(long minShowTime) {
        mShimmerMinShowTime = minShowTime;
    }

    public void addHeaderView(View view) {
        mRecyclerView.addHeaderView(view);
    }

    public void addHeaderView(int index, View view) {
        mRecyclerView.addHeaderView(index, view);
    }

    public void addFooterView(View view) {
        mRecyclerView.addFooterView(view);
    }
}
