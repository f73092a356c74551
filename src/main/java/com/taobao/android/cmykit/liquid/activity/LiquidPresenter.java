package com.taobao.android.cmykit.liquid.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.DataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads LiquidFragment's pages of msCode: the first page, then each next one with the params of
 * the last answer's "page", until it has no next page.
 */
public class LiquidPresenter extends LiquidBasePresenter<LiquidPresenter.LiquidView> {

    public interface LiquidView {
        void renderFirstPage(JSONArray data);

        void renderNextPage(JSONArray data);

        void showEmptyView();

        void showErrorView();

        void hideErrorView();

        void showLoadMoreEnd(boolean end);

        void showLoadMoreError();

        void initConfig(JSONArray data);
    }

    private String msCode;
    private String namespace;
    private HashMap<String, String> params = new HashMap<>();
    private JSONObject pageInfo;

    public void init(String msCode, String namespace, HashMap<String, String> params) {
        this.msCode = msCode;
        this.namespace = namespace;
        if (params != null) {
            this.params = params;
        }
        reload();
    }

    public void reload() {
        pageInfo = null;
        request(new HashMap<>(params), true);
    }

    public void loadNextPage() {
        HashMap<String, String> next = nextPageParams(params, pageInfo);
        if (next == null) {
            LiquidView ui = getUi();
            if (ui != null) ui.showLoadMoreEnd(true);
            return;
        }
        request(next, false);
    }

    /** The params of the page after {@code page} (the last answer's "page"), or null when it has none. */
    public static HashMap<String, String> nextPageParams(HashMap<String, String> params, JSONObject page) {
        if (page == null || !page.getBooleanValue("hasNextPage")) {
            return null;
        }
        HashMap<String, String> next = new HashMap<>(params);
        for (Map.Entry<String, Object> entry : page.entrySet()) {
            next.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return next;
    }

    private void request(HashMap<String, String> requestParams, final boolean first) {
        new TacNetworkRequest(msCode, new DataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                LiquidView ui = getUi();
                if (ui == null) return;
                JSONArray cards = data == null ? null : data.getJSONArray("data");
                if (first && (cards == null || cards.isEmpty())) {
                    ui.showEmptyView();
                    return;
                }
                pageInfo = data.getJSONObject("page");
                if (first) {
                    ui.hideErrorView();
                    ui.initConfig(data.getJSONArray("templatesSyncConfig"));
                    ui.renderFirstPage(cards);
                } else if (cards != null) {
                    ui.renderNextPage(cards);
                }
                ui.showLoadMoreEnd(pageInfo == null || !pageInfo.getBooleanValue("hasNextPage"));
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errMsg, boolean isCache) {
                LiquidView ui = getUi();
                if (ui == null) return;
                if (first) ui.showErrorView();
                else ui.showLoadMoreError();
            }
        }, namespace).sendRequestWithStrategy(requestParams, NetStrategy.NET_ONLY);
    }
}
