/*
 * Callbacks StoreListPresenter uses to drive the store list screen: first and next page rendering,
 * the empty state, the end-of-list flag and the two failure cases.
 */
package com.taobao.tphome.mine.storelist;

import com.alibaba.fastjson.JSONArray;
import com.taobao.liquid.baseui.BaseView;

public interface StoreListView extends BaseView {
    void onLoadMoreFailed();

    void onRefreshFailed();

    void renderFirstPage(JSONArray jSONArray);

    void renderNextPage(JSONArray jSONArray);

    void showEmptyView();

    void showLoadMoreEnd(boolean z);
}
