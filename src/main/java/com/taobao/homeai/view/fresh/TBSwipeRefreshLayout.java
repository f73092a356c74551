/*
 * Holds only nested listener interfaces, with no state or behaviour of its own.
 */
package com.taobao.homeai.view.fresh;

/**
 * 下拉刷新、上拉加载的监听接口，由 HomeTBSwipeRefreshLayout 及其头部、底部视图使用
 */
public class TBSwipeRefreshLayout {

    /**
     * 下拉刷新监听
     */
    public interface PullListener {
        void onRefresh();
    }

    /**
     * 上拉加载监听
     */
    public interface PushLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 上拉加载监听，另收底部视图的状态变化（沉浸式视频流用）
     */
    public interface OnPushLoadMoreListener extends PushLoadMoreListener {
        /**
         * Receives the footer's previous state first and its new state second.
         */
        void onLoadMoreStateChange(TBBaseLoadMoreFooter.LoadMoreState oldState, TBBaseLoadMoreFooter.LoadMoreState newState);
    }
}
