package com.taobao.taopai.business.qianniu.view;

/**
 * Pull to refresh at the top and load more at the end of an IRecyclerView.
 */
public interface RefreshLoadMoreListener {
    void onRefresh();

    void onLoadMore();
}
