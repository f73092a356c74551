/*
 * View contract for a paged video feed, extending LiquidView. It renders the first and following
 * pages and a transition card from JSON arrays, switches progress, error, empty and load-more
 * states, and reports component names.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.liquid.baseui.LiquidView;

public interface VideoFeedView extends LiquidView {
    String getLoadMoreComponentName();

    String getTransItemInfo();

    String getVideoComponentName();

    void hideErrorView();

    void hideLoadMore();

    void hideProgress();

    void renderFirstPage(JSONArray jSONArray);

    void renderNextPage(JSONArray jSONArray);

    void renderTransCard(JSONArray jSONArray);

    void showEmptyView();

    void showErrorToast();

    void showErrorView();

    void showLoadMoreEnd(boolean flag);

    void showProgress();

    void updateFirstItem(JSONObject jSONObject);

    void updatePreloadCount(int i);
}
