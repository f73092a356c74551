/*
 * Drives paged loading of one msCode through TacNetworkRequest, always from the network. init
 * stores msCode, namespace and the base params, then reloads. reload clears pageInfo and asks for
 * the first page with a copy of the base params. loadNextPage lays the last answer's page values
 * over the base params and asks again. Each answer updates pageInfo, is rendered as a first or
 * next page, and tells the view whether more pages remain. Subclasses hook in through onAnswer and
 * onRequestEnd.
 */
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
 * Loads the pages of msCode for LiquidFragment (and, through its subclass, LiquidFragmentV2): the
 * first page, then each next one with the params of the last answer's "page", until it has no
 * next page.
 */
public class LiquidPresenter<V extends LiquidPresenter.PageView> extends LiquidBasePresenter<V> {

    /** What the pages are shown on. */
    public interface PageView {
        void renderFirstPage(JSONArray data);

        void renderNextPage(JSONArray data);

        void showEmptyView();

        void showErrorView();

        void hideErrorView();

        void showLoadMoreEnd(boolean end);

        void showLoadMoreError();
    }

    public interface LiquidView extends PageView {
        void initConfig(JSONArray data);
    }

    private String msCode;
    private String namespace;
    /**
     * Base params of every request; each request is sent a copy, so page values never end up in
     * this map.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * The "page" object of the last rendered answer. It is null after reload, or when an answer
     * had none, and then loadNextPage only reports the end.
     */
    protected JSONObject pageInfo;

    public void init(String msCode, String namespace, HashMap<String, String> params) {
        this.msCode = msCode;
        this.namespace = namespace;
        // A null map keeps the current one, which starts out empty.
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
        if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
            V ui = getUi();
            if (ui != null) ui.showLoadMoreEnd(true);
            return;
        }
        HashMap<String, String> next = new HashMap<>(params);
        // Page entries override base params of the same key and are sent as strings. For example,
        // base {"tab":"a"} with page {"pageNum":2,"hasNextPage":true} sends
        // {"tab":"a","pageNum":"2","hasNextPage":"true"}.
        for (Map.Entry<String, Object> entry : pageInfo.entrySet()) {
            next.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        request(next, false);
    }

    /** Told of each answer before its cells are shown; a LiquidView takes the first page's sync config. */
    protected void onAnswer(V ui, JSONObject data, boolean first, boolean isCache) {
        if (first && ui instanceof LiquidView) {
            ((LiquidView) ui).initConfig(data.getJSONArray("templatesSyncConfig"));
        }
    }

    /** Told when a request has ended, answered or not. */
    protected void onRequestEnd(V ui) {
    }

    private void request(HashMap<String, String> requestParams, final boolean first) {
        new TacNetworkRequest(msCode, new DataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                V ui = getUi();
                // With no view attached, the answer is dropped entirely and pageInfo keeps its old
                // value.
                if (ui == null) return;
                onRequestEnd(ui);
                // A success without data goes down the failure path, so the view shows the error
                // or load-more-error state.
                if (data == null) {
                    onDataFailure(request, null, isCache);
                    return;
                }
                onAnswer(ui, data, first, isCache);
                JSONArray cards = data.getJSONArray("data");
                // An empty first page shows the empty view and leaves pageInfo null. A later page
                // with no cards still updates pageInfo and the end flag.
                if (first && (cards == null || cards.isEmpty())) {
                    ui.showEmptyView();
                    return;
                }
                pageInfo = data.getJSONObject("page");
                if (first) {
                    ui.hideErrorView();
                    ui.renderFirstPage(cards);
                } else if (cards != null) {
                    ui.renderNextPage(cards);
                }
                ui.showLoadMoreEnd(pageInfo == null || !pageInfo.getBooleanValue("hasNextPage"));
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errMsg, boolean isCache) {
                V ui = getUi();
                if (ui == null) return;
                onRequestEnd(ui);
                // A failed later page leaves pageInfo as it was, so loadNextPage asks for the same
                // page again.
                if (first) ui.showErrorView();
                else ui.showLoadMoreError();
            }
        }, namespace).sendRequestWithStrategy(requestParams, NetStrategy.NET_ONLY);
    }
}
