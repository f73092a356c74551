package com.taobao.android.cmykit.liquid.activity.v2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.DataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;

import java.util.HashMap;

/**
 * Loads LiquidFragmentV2's pages: the first page of msCode with the fragment's params, then each
 * next one with the params the last answer's "page" holds, while it says hasNextPage.
 */
public class LiquidPresenter extends LiquidBasePresenter<LiquidPresenter.LiquidView> {

    public interface LiquidView {
        void onResponse(JSONObject response, boolean local);

        void renderFirstPage(JSONArray cells);

        void renderNextPage(JSONArray cells);

        void showEmptyView();

        void showErrorView();

        void hideErrorView();

        void showLoadMoreEnd(boolean showEndTips);

        void showLoadMoreError();

        void showProgress();

        void hideProgress();
    }

    private String msCode;
    private String namespace;
    private HashMap<String, String> params = new HashMap<>();
    private JSONObject lastPage;

    public void load(String msCode, HashMap<String, String> params, String namespace) {
        this.msCode = msCode;
        this.namespace = namespace;
        if (params != null) {
            this.params = params;
        }
        loadFirstPage();
    }

    /** The "page" of the last answer, which the next page is asked for with. */
    public JSONObject lastPageParams() {
        return lastPage;
    }

    public void loadFirstPage() {
        LiquidView ui = getUi();
        if (ui != null) ui.showProgress();
        lastPage = null;
        send(new HashMap<>(params), true);
    }

    public void loadNextPage() {
        HashMap<String, String> nextParams =
                com.taobao.android.cmykit.liquid.activity.LiquidPresenter.nextPageParams(params, lastPage);
        if (nextParams == null) {
            LiquidView ui = getUi();
            if (ui != null) ui.showLoadMoreEnd(true);
            return;
        }
        send(nextParams, false);
    }

    private void send(HashMap<String, String> requestParams, final boolean firstPage) {
        new TacNetworkRequest(msCode, new DataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                LiquidView ui = getUi();
                if (ui == null) return;
                ui.hideProgress();
                if (data == null) {
                    if (firstPage) ui.showErrorView(); else ui.showLoadMoreError();
                    return;
                }
                ui.onResponse(data, isCache);
                lastPage = data.getJSONObject("page");
                JSONArray cells = data.getJSONArray("data");
                if (firstPage) {
                    if (cells == null || cells.isEmpty()) {
                        ui.showEmptyView();
                        return;
                    }
                    ui.hideErrorView();
                    ui.renderFirstPage(cells);
                } else if (cells != null) {
                    ui.renderNextPage(cells);
                }
                ui.showLoadMoreEnd(lastPage == null || !lastPage.getBooleanValue("hasNextPage"));
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errMsg, boolean isCache) {
                LiquidView ui = getUi();
                if (ui == null) return;
                ui.hideProgress();
                if (firstPage) ui.showErrorView(); else ui.showLoadMoreError();
            }
        }, namespace).sendRequestWithStrategy(requestParams, NetStrategy.NET_ONLY);
    }
}
