/*
 * Drives a paged list screen. init checks the api name and container id, then loadFirstPage sends
 * a cache-then-network request and pushes the parsed data, an optional title and the load-more
 * state to the view. The "page" object of each response is kept in pageInfo and becomes the
 * parameter set for loadNextPage, so no next page loads until a response has reported hasNextPage
 * true. Every callback returns early when no view is attached.
 */
package com.taobao.homeai.liquid_ext.core.layer.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

import java.util.HashMap;

public class ActivityLayerPresenter extends LiquidBasePresenter<ActivityLayerPresenter.ActivityLayerView> {

    public interface ActivityLayerView extends LiquidView {
        void renderFirstPage(JSONArray data);

        void renderNextPage(JSONArray data);

        /**
         * Receives true when no further page exists and false when more can be loaded.
         */
        void showLoadMoreEnd(boolean all);

        void showLoadMoreError();

        void showEmptyView();

        void showErrorView();

        void hideErrorView();

        void requestFirstPageEnd();

        void updateTitle(String titleStr);
    }

    private String apiName;
    /**
     * The "page" object of the latest response: it both says whether more pages exist and supplies
     * the next request's parameters; each successful response replaces it, possibly with null.
     */
    private JSONObject pageInfo;
    private String containerId;
    /**
     * loadFirstPage reads postId or articleId from this map, so it must not be null when that
     * runs.
     */
    private HashMap<String, String> requestParams;

    public void init(String apiName, String containerId, HashMap<String, String> params) {
        this.apiName = apiName;
        this.containerId = containerId;
        this.requestParams = params;
        // Without an api name or container id no request can be formed, so the empty view is shown
        // and nothing is loaded.
        if (TextUtils.isEmpty(this.apiName) || TextUtils.isEmpty(containerId)) {
            if (getView() != null) {
                getView().showEmptyView();
            }
            return;
        }
        loadFirstPage();
    }

    public void loadFirstPage() {
        LegacyTacNetworkRequest request = new LegacyTacNetworkRequest(apiName, new ResultListener() {
            @Override
            public void onResultSuccess(BaseMtopRequest request, String response, boolean isCache) {
                if (getView() == null) {
                    return;
                }
                // Signalled before parsing so loading ends even for empty responses; the error
                // path signals it again.
                getView().requestFirstPageEnd();
                try {
                    getView().hideErrorView();
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    pageInfo = jsonObject.getJSONObject("page");
                    JSONArray data = jsonObject.getJSONArray("data");
                    // A null data array throws and ends in the error view. A single section with
                    // missing or empty items also counts as empty, e.g. [{items: []}]; two or more
                    // sections render unchecked.
                    if (data.size() == 0) {
                        getView().showEmptyView();
                        return;
                    } else if (data.size() == 1) {
                        JSONArray items = data.getJSONObject(0).getJSONArray("items");
                        if (items == null || items.size() == 0) {
                            getView().showEmptyView();
                            return;
                        }

                    }
                    getView().renderFirstPage(data);
                    if (jsonObject.containsKey("extra")) {
                        JSONObject extra = jsonObject.getJSONObject("extra");
                        if (extra != null) {
                            String title = extra.getString("containerTitle");
                            if (!TextUtils.isEmpty(title)) {
                                getView().updateTitle(title);
                            }
                        }
                    }
                    // A missing page object counts as the last page.
                    if (pageInfo != null && pageInfo.getBooleanValue("hasNextPage")) {
                        getView().showLoadMoreEnd(false);
                    } else {
                        getView().showLoadMoreEnd(true);
                    }
                } catch (Exception e) {
                    getView().showErrorView();
                    getView().requestFirstPageEnd();
                    e.printStackTrace();
                }
            }

            @Override
            public void onResultFailure(BaseMtopRequest request, String msg, boolean isCache) {
                if (getView() == null) {
                    return;
                }
                getView().showErrorView();
                getView().requestFirstPageEnd();

            }
        }, containerId);
        // The request is cached under postId, or under articleId when postId is absent or empty.
        String postId = requestParams.get("postId");
        if (TextUtils.isEmpty(postId)) {
            postId = requestParams.get("articleId");
        }
        request.sendRequestWithKey(requestParams, NetStrategy.CACHE_NET, postId);

    }

    public void loadNextPage() {
        if (pageInfo != null && pageInfo.getBooleanValue("hasNextPage")) {
            // The page object becomes a plain map through a JSON round trip and is the whole
            // parameter set; requestParams are not sent.
            HashMap params = JSONObject.parseObject(pageInfo.toJSONString(), HashMap.class);
            new LegacyTacNetworkRequest(apiName, new ResultListener() {
                @Override
                public void onResultSuccess(BaseMtopRequest request, String response, boolean isCache) {
                    if (getView() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        // Replacing pageInfo advances the cursor for the following loadNextPage
                        // call.
                        pageInfo = jsonObject.getJSONObject("page");
                        JSONArray data = jsonObject.getJSONArray("data");
                        getView().renderNextPage(data);
                        if (pageInfo != null && pageInfo.getBooleanValue("hasNextPage")) {
                            getView().showLoadMoreEnd(false);
                        } else {
                            getView().showLoadMoreEnd(true);
                        }
                    } catch (Exception e) {
                        getView().showErrorView();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResultFailure(BaseMtopRequest request, String msg, boolean isCache) {
                    if (getView() == null) {
                        return;
                    }
                    // pageInfo stays unchanged here, so calling loadNextPage again asks for the
                    // same page.
                    getView().showLoadMoreError();

                }
            }, containerId).sendRequest(params, false);
        }
    }


}
