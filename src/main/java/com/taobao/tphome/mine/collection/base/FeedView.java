/*
 * Callbacks CollectionFeedPresenter uses to render feed pages and show the empty, error,
 * end-of-list and load-more-failure states.
 */
package com.taobao.tphome.mine.collection.base;

import com.alibaba.fastjson.JSONArray;
import com.taobao.liquid.baseui.LiquidView;

import java.util.Map;

public interface FeedView extends LiquidView{

    void renderFirstPage(Map params,JSONArray data);

    void renderNextPage(JSONArray data);

    void showLoadMoreEnd(boolean noMoreData);

    void onLoadMoreFailed();

    void showEmptyView(Map params);

    void showErrorView(Map params);
}
