/*
 * Loads the author page header with one TacNetworkRequest and passes the result to the attached
 * AuthorHeaderView. requestHeader builds the request parameters, then sends the request either
 * network-only or with a cache keyed by the author id. On success the response goes to the static
 * handleResponse along with the current view. On failure, if a view is attached, it ends the
 * request without content and shows the error view. The view is fetched with getView() inside each
 * callback, so a view that has detached in the meantime is skipped.
 */
package com.taobao.tphome.mine.authorpage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

import java.util.HashMap;

public class AuthorHeaderPresenter extends LiquidBasePresenter<AuthorHeaderPresenter.AuthorHeaderView> {
    public static transient volatile IpChange $ipChange;
    /**
     * Each requestHeader call replaces this with a new request, so it always refers to the most
     * recent one.
     */
    private TacNetworkRequest liquidRequest;
    /**
     * This code is passed as the first argument to every TacNetworkRequest built here.
     */
    public static final String MS_CODE = "2020101300";

    @SuppressWarnings("unchecked")
    public void requestHeader(HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{this, params});
            return;
        }
        final HashMap<String, String> paramMap = new HashMap<String, String>();
        // liquidName is put in before putAll, so a "liquidName" key in the caller's params
        // overrides it.
        paramMap.put("liquidName", "author_page_header");
        if (params != null) {
            paramMap.putAll(params);
        }
        liquidRequest = new TacNetworkRequest(MS_CODE, new ExtendedDataListener() {
            public static transient volatile IpChange $ipChange;
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[]{this, request, data, isCache});
                    return;
                }
                // getView() may return null by the time the response arrives. handleResponse then
                // returns without doing anything.
                handleResponse(getView(), data, isCache);
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errInfo, boolean isCache) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, errInfo, isCache});
                    return;
                }
                if(getView() != null){
                    getView().requestEnd(false);
                    getView().showErrorView();
                }
            }
        }, "author_page_header");

        // With params {authorId: "a1"}, the request uses NET_CACHE keyed by "a1", so each author
        // gets its own cache entry. Without an author id it always goes to the network.
        String authorId = params != null ? params.get("authorId") : null;
        if (TextUtils.isEmpty(authorId)) {
            liquidRequest.sendRequestWithStrategy(paramMap, NetStrategy.NET_ONLY);
        } else {
            liquidRequest.sendRequestWithKey(paramMap, NetStrategy.NET_CACHE, authorId);
        }
    }

    /**
     * Static, so the view is passed in explicitly. extra is processed before the data is checked.
     * Every response that reaches the data check ends with requestEnd(true). renderTopRecyclerView
     * is called only when the first module has a non-empty items array. An exception, such as from
     * a null responseData, is printed, and the request then ends with no content and the error view.
     */
    public static void handleResponse(AuthorHeaderView headerView, JSONObject responseData, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/mine/authorpage/a$a;Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[]{headerView, responseData, isCache});
            return;
        }
        try {
            if (headerView == null) {
                return;
            }
            JSONArray moduleData = responseData.getJSONArray("data");
            JSONArray plugin = responseData.getJSONArray("plugin");
            headerView.processExtra(responseData.getJSONObject("extra"), isCache);

            if (moduleData == null || moduleData.size() == 0) {
                headerView.requestEnd(true);
                return;
            }
            if (moduleData != null) {
                // A first module that has no "items" key, such as [{"title": ...}], or has an
                // empty items array, is not rendered but still ends with requestEnd(true).
                if (moduleData.getJSONObject(0).containsKey("items") && moduleData.getJSONObject(0).getJSONArray("items").size() != 0) {
                    headerView.renderTopRecyclerView(moduleData, isCache);
                    headerView.requestEnd(true);
                    return;
                }
                headerView.requestEnd(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (headerView != null) {
                headerView.requestEnd(false);
                headerView.showErrorView();
            }
        }
    }

    /**
     * This is the contract the header page implements. requestEnd(true) means the response was
     * read, even when nothing was rendered. requestEnd(false) always comes with showErrorView.
     */
    public interface AuthorHeaderView extends LiquidView {
        void renderTopRecyclerView(JSONArray moduleData, boolean isCache);

        void processExtra(JSONObject extra, boolean isCache);

        void requestEnd(boolean contentAvailable);

        void showErrorView();
    }

}
