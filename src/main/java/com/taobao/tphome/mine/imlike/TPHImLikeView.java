/*
 * Callbacks a presenter drives to show a list of feeds: tab setup, first and next pages, load
 * failures, the empty state and the end-of-list marker.
 */
package com.taobao.tphome.mine.imlike;

import com.alibaba.fastjson.JSONArray;
import com.taobao.liquid.baseui.LiquidView;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;

import java.util.List;

public interface TPHImLikeView extends LiquidView {

    void renderFirstPage(JSONArray result);

    void renderNextPage(JSONArray result);

    void onRefreshFailed();

    void onLoadMoreFailed();

    void showEmptyView();

    void showLoadMoreEnd(boolean hidden);

    void renderTab(List<CommonTabEntry> list);
}
