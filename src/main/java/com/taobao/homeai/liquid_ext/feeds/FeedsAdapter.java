/*
 * Drives a paged feed. requestPage sends the first page's request and onFirstPage renders its
 * answer. After that, requestNextPage builds each further request from the first page's params
 * plus the last answer's "page" object. The UI is the presenter's attached view, or failing that
 * the callback set directly, and every UI step is skipped when neither exists. Shared state ties
 * the steps together: lastParams and pageInfo feed the next request, loadingNext keeps one
 * next-page request in flight, and firstPageSeq lets a new first page void next-page answers still
 * on their way.
 */
package com.taobao.homeai.liquid_ext.feeds;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.DataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.support.TangramContainer;

/**
 * Loads a feed page by page through its TAC msCode and hands each page to the UI. An answer holds
 * "data" (the cards), "page" (hasNextPage and the params of the next page) and "extra". The first
 * page's cache key comes from the UI; next pages always come from the network.
 */
public class FeedsAdapter extends LiquidBasePresenter<FeedsAdapter.Callback2> {

    /**
     * Hooks the presenter calls on the UI; the before methods may return a replacement map, and
     * null keeps the one passed in.
     */
    public interface Callback2 {
        HashMap<String, String> beforeRequestFirstPage(HashMap<String, String> params);

        HashMap<String, String> beforeRequestNextPage(HashMap<String, String> params);

        String getFirstRequestCacheKey(HashMap<String, String> params);

        TangramContainer getLayoutContainer();

        void requestFirstPage();

        void onResponse(JSONObject data, boolean isFirst, boolean hasMore, boolean isFromCache);

        void renderFirstPage(JSONArray data, boolean fromCache);

        void renderNextPage(JSONArray data);

        void renderFakePage(JSONArray data);

        void updateFirstPage(JSONArray data, boolean hasMore);

        void showEmptyView(JSONArray data);

        void showErrorView(String errorCode, String errorMessage);

        void hideErrorView();

        void showLoading();

        void hideLoading();

        void showLoadMoreEnd(boolean noMore);

        void showLoadMoreEndDelayed(boolean noMore, long delay);

        void showLoadMoreError();

        void loadMoreHideFooter();

        void setPreLoadCount(int count);
    }

    private Callback2 callback;
    private String msCode;
    private String namespace = "feeds";
    /**
     * Params of the first page as configured; requestPage copies them, so the UI's changes never
     * alter this map.
     */
    private HashMap<String, String> firstParams = new HashMap<>();
    private NetStrategy firstNetStrategy = NetStrategy.CACHE_NET;
    private boolean useCache = true;
    private boolean needEncode;
    private boolean sharedTransition;
    private boolean inTransition;
    /**
     * Params the last first-page request actually used, after the UI's changes and before
     * encoding; each next page starts from a copy.
     */
    private HashMap<String, String> lastParams = new HashMap<>();
    /**
     * The "page" object of the newest answer; null means no further page.
     */
    private JSONObject pageInfo;
    /**
     * True while a next-page request is in flight, so a second scroll does not send a duplicate.
     */
    private boolean loadingNext;
    /**
     * Bumped by every first-page request; a next-page answer whose captured value differs is
     * dropped.
     */
    private int firstPageSeq;
    /**
     * Highest template version rendered so far; the starting value of -1 lets the first template
     * of any version from -1 up through.
     */
    private int templateVersion = -1;

    /** Sets the UI directly (for hosts that are no fragment). */
    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public void attachUi(Callback2 view) {
        super.attachUi(view);
        this.callback = view;
    }

    private Callback2 ui() {
        Callback2 view = getView();
        // The presenter's attached view wins; the directly set callback is used only when there is
        // none.
        return view != null ? view : callback;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    public void init(String msCode, HashMap<String, String> params, String namespace, NetStrategy strategy) {
        setRequestConfig(msCode, params, namespace, strategy);
    }

    public void setRequestConfig(String msCode, HashMap<String, String> params, String namespace, NetStrategy strategy) {
        this.msCode = msCode;
        // A null params map becomes empty, while an empty namespace or a null strategy keeps the
        // current one.
        this.firstParams = params != null ? params : new HashMap<String, String>();
        if (!TextUtils.isEmpty(namespace)) {
            this.namespace = namespace;
        }
        if (strategy != null) {
            this.firstNetStrategy = strategy;
        }
    }

    public void setNeedEncode(boolean needEncode) {
        this.needEncode = needEncode;
    }

    /** With a shared element transition, the first page waits until the transition has ended. */
    public void setSharedTransition(boolean enabled) {
        this.sharedTransition = enabled;
        // Enabling also marks a transition in progress; loadFirstPage and setFirstPage clear that
        // mark.
        this.inTransition = enabled;
    }

    public boolean isAnimationEnabled() {
        return sharedTransition;
    }

    public boolean isInTransition() {
        return inTransition;
    }

    public HashMap<String, String> getLastParams() {
        return lastParams;
    }

    public void loadFirstPage() {
        inTransition = false;
        // With the cache turned off, the first page goes to the network only.
        requestPage(msCode, firstParams, useCache ? firstNetStrategy : NetStrategy.NET_ONLY);
    }

    public void requestFirstPage() {
        loadFirstPage();
    }

    public void loadNextPage() {
        requestNextPage(msCode);
    }

    public void requestNextPage() {
        requestNextPage(msCode);
    }

    /** Requests the first page of msCode with the given params. */
    public void requestPage(String code, HashMap<String, String> params, NetStrategy strategy) {
        final Callback2 ui = ui();
        // Without an msCode no request is sent, and the UI shows the NO_MSCODE error.
        if (TextUtils.isEmpty(code)) {
            if (ui != null) {
                ui.showErrorView("NO_MSCODE", "no msCode");
            }
            return;
        }
        HashMap<String, String> requestParams = new HashMap<>();
        if (params != null) {
            requestParams.putAll(params);
        }
        String cacheKey = null;
        if (ui != null) {
            // The UI may add or replace params and then choose the cache key from the final map.
            HashMap<String, String> changed = ui.beforeRequestFirstPage(requestParams);
            if (changed != null) {
                requestParams = changed;
            }
            cacheKey = ui.getFirstRequestCacheKey(requestParams);
            ui.showLoading();
        }
        lastParams = requestParams;
        pageInfo = null;
        // Resets paging and bumps the sequence, so a next-page answer from before this request is
        // ignored.
        firstPageSeq++;
        loadingNext = false;
        // An empty cache key falls back to the msCode and a null strategy to NET_ONLY; the params
        // are encoded only after setNeedEncode(true).
        new TacNetworkRequest(code, new DataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                onFirstPage(data, isCache);
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errMsg, boolean isCache) {
                Callback2 target = ui();
                if (target == null) {
                    return;
                }
                target.hideLoading();
                // A failed cache read only hides the loading view; only a network failure shows
                // the error view.
                if (!isCache) {
                    target.showErrorView("NETWORK_ERROR", errMsg);
                }
            }
        }, namespace).sendRequestWithKey(encode(requestParams), strategy == null ? NetStrategy.NET_ONLY : strategy,
                TextUtils.isEmpty(cacheKey) ? code : cacheKey);
    }

    private void onFirstPage(JSONObject data, boolean isCache) {
        Callback2 ui = ui();
        if (ui == null) {
            return;
        }
        ui.hideLoading();
        if (data == null) {
            ui.showErrorView("EMPTY_RESPONSE", "empty response");
            return;
        }
        // pageInfo is set before the empty check, so even an empty answer decides whether more
        // pages follow.
        pageInfo = data.getJSONObject("page");
        boolean hasMore = hasMore();
        // onResponse sees every non-null answer, empty ones included, before anything is rendered.
        ui.onResponse(data, true, hasMore, isCache);
        JSONArray cards = data.getJSONArray("data");
        if (cards == null || cards.isEmpty()) {
            // An absent card list is shown as an empty array, so showEmptyView never gets null.
            ui.showEmptyView(cards == null ? new JSONArray() : cards);
            return;
        }
        ui.hideErrorView();
        // the page's plugins (e.g. "lue") join its container before its cards are set
        TangramContainer container = ui.getLayoutContainer();
        if (container != null) {
            container.handleEvent(data.getJSONArray("plugin"));
        }
        ui.renderFirstPage(cards, isCache);
        ui.showLoadMoreEnd(!hasMore);
    }

    /** Requests the page after the last one, with the params the last answer's "page" gave. */
    public void requestNextPage(String code) {
        final Callback2 ui = ui();
        if (TextUtils.isEmpty(code) || loadingNext) {
            return;
        }
        if (!hasMore()) {
            if (ui != null) {
                ui.showLoadMoreEnd(true);
            }
            return;
        }
        HashMap<String, String> params = new HashMap<>(lastParams);
        // The page object overrides same-named params, with values turned to strings: last
        // {q=sofa, pageNum=1} and page {hasNextPage=true, pageNum=2} give {q=sofa, pageNum=2,
        // hasNextPage=true}.
        for (Map.Entry<String, Object> entry : pageInfo.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (ui != null) {
            HashMap<String, String> changed = ui.beforeRequestNextPage(params);
            if (changed != null) {
                params = changed;
            }
        }
        // Captured so that answers arriving after a new first-page request are dropped.
        final int seq = firstPageSeq;
        loadingNext = true;
        new TacNetworkRequest(code, new DataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                if (seq != firstPageSeq) {
                    return;
                }
                loadingNext = false;
                Callback2 target = ui();
                if (target == null || data == null) {
                    return;
                }
                // The new page object replaces the old one, while lastParams stays the first
                // page's. Each next request is therefore the first-page params plus the newest
                // page object.
                pageInfo = data.getJSONObject("page");
                boolean hasMore = hasMore();
                target.onResponse(data, false, hasMore, isCache);
                JSONArray cards = data.getJSONArray("data");
                if (cards != null && !cards.isEmpty()) {
                    target.renderNextPage(cards);
                }
                // The footer is updated even when the page holds no cards.
                target.showLoadMoreEnd(!hasMore);
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errMsg, boolean isCache) {
                if (seq != firstPageSeq) {
                    return;
                }
                // Clearing the flag lets the user retry the same page, since pageInfo is
                // unchanged.
                loadingNext = false;
                Callback2 target = ui();
                if (target != null) {
                    target.showLoadMoreError();
                }
            }
        }, namespace).sendRequestWithStrategy(encode(params), NetStrategy.NET_ONLY);
    }

    /** Shows a page the host already holds; index 0 is the first page. */
    public void setFirstPage(JSONArray data, JSONObject page, int index) {
        Callback2 ui = ui();
        inTransition = false;
        // pageInfo is taken even when nothing can be rendered, so a later requestNextPage
        // continues from it.
        pageInfo = page;
        if (ui == null || data == null) {
            return;
        }
        if (index == 0) {
            ui.renderFirstPage(data, false);
        } else {
            ui.renderNextPage(data);
        }
        ui.showLoadMoreEnd(!hasMore());
    }

    /** Shows cards built from a template the host holds; an older template version is ignored. */
    public void renderWithTemplate(JSONArray components, JSONObject templateInfo, int version) {
        Callback2 ui = ui();
        // Versions lower than the last rendered one are ignored, and equal ones render again:
        // after 3, version 2 is skipped and 3 renders.
        if (ui == null || components == null || version < templateVersion) {
            return;
        }
        templateVersion = version;
        ui.renderFirstPage(components, false);
    }

    private boolean hasMore() {
        // A missing or false hasNextPage means no more pages.
        return pageInfo != null && pageInfo.getBooleanValue("hasNextPage");
    }

    private HashMap<String, String> encode(HashMap<String, String> params) {
        if (!needEncode) {
            return params;
        }
        HashMap<String, String> encoded = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // Values are URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c"; null values stay
                // null.
                encoded.put(entry.getKey(), entry.getValue() == null ? null : URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                encoded.put(entry.getKey(), entry.getValue());
            }
        }
        return encoded;
    }
}
