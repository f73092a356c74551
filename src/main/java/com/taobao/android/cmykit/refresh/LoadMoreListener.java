/*
 * Callback the WrapRecyclerView calls when scrolling reaches its load-more point.
 */
package com.taobao.android.cmykit.refresh;

public interface LoadMoreListener {
    void onLoadMore();
}
