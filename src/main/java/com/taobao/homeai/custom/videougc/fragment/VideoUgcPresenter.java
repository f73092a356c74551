/*
 * Drives a video feed view by fetching a first page and further pages through
 * LegacyTacNetworkRequest, then turning the JSON responses into component data that the
 * VideoFeedView renders. trackEvent stores the API name, scene, parameters and tag, shows an
 * optional carried-over card taken from the view, and starts the first request. onShow fetches the
 * next page using the last response's "page" object, and onHide either retries the first page or
 * fetches the next one, depending on firstPageLoaded. Only one request is held at a time, and each
 * new load cancels the previous one. While a carried-over card (transItem) exists, responses are
 * appended after it and failures show a toast rather than an error page.
 */
package com.taobao.homeai.custom.videougc.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.homeai.dovecontainer.data.VideoComponentJsonHelper;
import com.taobao.homeai.mediaplay.utils.PlayerDiagnostics;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

import java.util.HashMap;

import app.support.VideoEventCallback;
import app.support.VideoFeedView;

public class VideoUgcPresenter extends LiquidBasePresenter implements VideoEventCallback {
    /**
     * Holds the most recent request; loadFirstPage and onShow both cancel it before replacing it.
     */
    public LegacyTacNetworkRequest networkRequest;
    private VideoFeedView view;
    /**
     * The "page" object of the latest response. Its hasNextPage flag gates onShow and all its
     * fields become the next page's request parameters; a response without "page" sets it to null,
     * which stops paging.
     */
    public JSONObject pageInfo;
    /**
     * Set only when a first-page response carries a "page" object, and never reset to false;
     * onHide uses it to choose between retrying the first page and loading the next one.
     */
    public boolean firstPageLoaded = false;
    private String videoComponentName;
    private String loadMoreComponentName;
    public String apiName;
    public HashMap<String, String> requestParams;
    public String sceneName;
    /**
     * The card parsed from the view's trans info. While non-null, the first page is appended with
     * renderNextPage, the empty-list checks are skipped, and request failures become toasts
     * instead of the error page.
     */
    private JSONObject transItem;
    /**
     * Send time of the last request, used to report elapsed milliseconds in the success
     * diagnostics.
     */
    private long requestStartTime = 0;
    private String bizTag = "";
    /**
     * When true, trackEvent renders the card but sends no request; onStateChanged overwrites it.
     */
    private boolean skipFirstLoad = false;

    @Override
    public LiquidView getBaseView() {
        return getView();
    }

    /**
     * The component names are read once here and passed to VideoComponentJsonHelper for every page
     * built later.
     */
    public VideoUgcPresenter(VideoFeedView view) {
        this.view = view;
        this.videoComponentName = view.getVideoComponentName();
        this.loadMoreComponentName = view.getLoadMoreComponentName();
    }

    @Override
    public void trackEvent(String apiName, HashMap<String, String> params, String sceneName, String bizTag, boolean skip) {
        // A request needs both apiName and sceneName; if either is empty, only the empty view is
        // shown. The card is rendered before loadFirstPage because loadFirstPage checks transItem
        // to decide between showing and hiding the progress indicator.
        this.apiName = apiName;
        this.requestParams = params;
        this.sceneName = sceneName;
        this.bizTag = bizTag;
        this.skipFirstLoad = skip;
        if (!TextUtils.isEmpty(this.apiName) && !TextUtils.isEmpty(this.sceneName)) {
            renderTransItem();
            if (!this.skipFirstLoad) {
                loadFirstPage();
            }
        } else {
            if (getView() != null) {
                getView().showEmptyView();
            }
        }
    }

    /**
     * Wraps the parsed card in a one-element array so it can be built into one-column components.
     * If the string is empty or parses to null, nothing is rendered and transItem keeps its
     * previous value.
     */
    public void renderTransItem() {
        if (getView() == null) {
            return;
        }
        String transItemStr = getView().getTransItemInfo();
        if (TextUtils.isEmpty(transItemStr)) {
            return;
        }
        JSONArray items = new JSONArray();
        JSONObject parsedItem = JSON.parseObject(transItemStr);
        if (parsedItem == null) {
            return;
        }
        items.add(parsedItem);
        JSONArray firstData = VideoComponentJsonHelper.buildOneColumnComponents(items, videoComponentName, loadMoreComponentName);
        transItem = parsedItem;
        getView().renderTransCard(firstData);
    }

    public void loadFirstPage() {
        if (networkRequest != null) {
            networkRequest.cancel();
        }
        if (getView() != null) {
            // With a card already on screen the progress indicator is hidden so the card stays
            // visible while the list loads.
            if (transItem == null) {
                getView().showProgress();
            } else {
                getView().hideProgress();
            }
            getView().hideErrorView();
        }
        networkRequest = new LegacyTacNetworkRequest(apiName, new ResultListener() {
            @Override
            public void onResultSuccess(BaseMtopRequest baseMtopRequest, String response, boolean isCache) {
                PlayerDiagnostics.logAndCommitEvent("onMtopSuccess",apiName,""+(System.currentTimeMillis()-requestStartTime),true);
                PlayerDiagnostics.printLookerLog("mtop返回","onMtopSuccess",apiName+" spent:"+(System.currentTimeMillis()-requestStartTime));
                if (getView() == null) {
                    return;
                }
                // The progress is hidden on every first-page response, including reloads after an
                // earlier response.
                if (getView()!=null) {
                    getView().hideProgress();
                }
                try {
                    getView().hideErrorView();
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    pageInfo = jsonObject.getJSONObject("page");
                    JSONArray data = jsonObject.getJSONArray("data");
                    JSONObject extra = jsonObject.getJSONObject("extra");
                    // Only a positive preloadCount from extra.liquidConfig reaches the view; for
                    // example 3 calls updatePreloadCount(3), while 0 or a negative value is
                    // ignored.
                    if (extra != null && extra.containsKey("liquidConfig") && extra.getJSONObject("liquidConfig") != null && extra.getJSONObject("liquidConfig").containsKey("preloadCount")) {
                        int preloadCount = extra.getJSONObject("liquidConfig").getInteger("preloadCount");
                        if (preloadCount > 0) {
                            getView().updatePreloadCount(preloadCount);
                        }
                    }
                    // 没有trans page && response[data]=null
                    if (transItem == null && (data == null || data.size() == 0 || !data.getJSONObject(0).containsKey("items"))) {
                        getView().showEmptyView();
                        return;
                    }
                    JSONArray items = data.getJSONObject(0).getJSONArray("items");
                    int dataSize = items.size();
                    // 没有trans page && items为空
                    if (dataSize == 0 && transItem == null) {
                        getView().showEmptyView();
                        return;
                    }
                    JSONArray jsonArray = new JSONArray();
                    boolean match = false;
                    // Items with an empty contentId are dropped. With a card, the item whose
                    // contentId equals the card's refreshes the first item and is left out of the
                    // list so it does not appear twice: card "A" with items A, B, C gives
                    // updateFirstItem(A) and appends [B, C].
                    for (int i = 0; i < dataSize; i++) {
                        JSONObject itemData = items.getJSONObject(i);
                        if (null == itemData || TextUtils.isEmpty(itemData.getString("contentId"))) {
                            continue;
                        }
                        VideoComponentJsonHelper.updateComponentParams(itemData, bizTag, videoComponentName);
                        if (transItem != null) {
                            if (itemData.getString("contentId").equals(transItem.getString("contentId"))) {
                                getView().updateFirstItem(itemData);
                                match = true;
                                continue;
                            }
                        } else {
                            // 没有trans page时，检查请求的contentId是否出现在返回列表中
                            String requestContentId = requestParams.get("contentId");
                            if (!TextUtils.isEmpty(requestContentId) && requestContentId.equals(itemData.getString("contentId"))) {
                                match = true;
                            }
                        }
                        jsonArray.add(itemData);
                    }
                    // 没有trans page且未匹配到请求的contentId或列表为空
                    if (transItem == null && (!match || jsonArray.size() == 0)) {
                        getView().showEmptyView();
                        return;
                    }
                    // The first data entry gets its items replaced by the filtered list and gains
                    // componentInfo, so the renderer receives only kept items together with the
                    // component names.
                    if (data.getJSONObject(0) != null) {
                        // 组件信息
                        data.getJSONObject(0).put("componentInfo", VideoComponentJsonHelper.buildComponentInfo(videoComponentName, loadMoreComponentName));
                        // 视频列表
                        data.getJSONObject(0).put("items", jsonArray);
                    }
                    if (transItem != null) {
                        getView().renderNextPage(data);
                    } else {
                        getView().renderFirstPage(data);
                    }
                    // Load-more footer: with a next page, no card gives showLoadMoreEnd(false) and
                    // a card hides the footer. Without a next page the end state is shown. Without
                    // "page", a card hides the footer and no card shows the end state.
                    if (pageInfo != null) {
                        // 成功加载了
                        firstPageLoaded = true;
                        if (pageInfo.getBooleanValue("hasNextPage")) {
                            if (transItem == null) {
                                getView().showLoadMoreEnd(false);
                            } else {
                                getView().hideLoadMore();
                            }
                        } else {
                            getView().showLoadMoreEnd(true);
                        }
                    } else {
                        // 当前请求是trans，则隐藏LoadMore
                        if (transItem != null) {
                            getView().hideLoadMore();
                        } else {
                            getView().showLoadMoreEnd(true);
                        }
                    }
                } catch (Exception e) {
                    // 如果trans没加载成功，显示错误页面
                    if (transItem == null) {
                        getView().showErrorView();
                        e.printStackTrace();
                    }
                    // The exception is committed as RenderException whether or not a card exists;
                    // the error page appears only without one.
                    PlayerDiagnostics.logAndCommitEvent("RenderException",apiName,e.toString(),true);
                }
            }

            @Override
            public void onResultFailure(BaseMtopRequest baseMtopRequest, String errorString, boolean canRetry) {
                // Without a card the error page replaces the progress indicator; with a card only
                // a toast appears, so the card stays in place.
                PlayerDiagnostics.logAndCommitEvent("onMtopFail",apiName,errorString,true);
                PlayerDiagnostics.printLookerLog("mtop返回","onMtopFail",apiName+" error:"+errorString);
                if (getView() == null) {
                    return;
                }
                if (transItem == null) {
                    getView().showErrorView();
                    getView().hideProgress();
                } else {
                    getView().showErrorToast();
                }
            }
        }, sceneName);
        // The timestamp is taken just before sending, so the elapsed time in the listener covers
        // the whole round trip.
        requestStartTime = System.currentTimeMillis();
        networkRequest.sendRequest(requestParams, false);
    }

    @Override
    public void onShow() {
        // 有分页数据并且还有下一页，则加载下一页
        if (pageInfo != null && pageInfo.getBooleanValue("hasNextPage")) {
            // Copies every field of the page object into a parameter map. For example,
            // {"cursor":"c2","hasNextPage":true} becomes two request parameters.
            HashMap nextParams = JSONObject.parseObject(pageInfo.toJSONString(), HashMap.class);
            if (networkRequest != null) {
                networkRequest.cancel();
            }
            networkRequest = new LegacyTacNetworkRequest(apiName, new ResultListener() {
                @Override
                public void onResultSuccess(BaseMtopRequest baseMtopRequest, String response, boolean isCache) {
                    PlayerDiagnostics.logAndCommitEvent("onMtopSuccess",apiName,""+(System.currentTimeMillis()-requestStartTime),true);
                    PlayerDiagnostics.printLookerLog("分页mtop返回","onMtopSuccess",apiName+" spent:"+(System.currentTimeMillis()-requestStartTime));
                    if (getView() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        pageInfo = jsonObject.getJSONObject("page");
                        JSONArray data = jsonObject.getJSONArray("data");
                        JSONObject extra = jsonObject.getJSONObject("extra");
                        if (extra != null && extra.containsKey("liquidConfig") && extra.getJSONObject("liquidConfig") != null && extra.getJSONObject("liquidConfig").containsKey("preloadCount")) {
                            int preloadCount = extra.getJSONObject("liquidConfig").getInteger("preloadCount");
                            if (preloadCount > 0) {
                                getView().updatePreloadCount(preloadCount);
                            }
                        }
                        int dataSize = 0;
                        JSONArray items = null;
                        if (data != null && data.size() > 0 && data.getJSONObject(0) != null) {
                            // 组件信息
                            data.getJSONObject(0).put("componentInfo", VideoComponentJsonHelper.buildComponentInfo(videoComponentName, loadMoreComponentName));
                            // 视频列表
                            items = data.getJSONObject(0).getJSONArray("items");
                            if (items != null) {
                                dataSize = items.size();
                            }
                        }
                        // Only items with contentType "2", a non-null id and a status of at least
                        // 0 get their component parameters updated; the others are still rendered
                        // unchanged, because the whole data array is passed on.
                        for (int i = 0; i < dataSize; i++) {
                            JSONObject source = items.getJSONObject(i);
                            if (null == source || !source.containsKey("contentType") || !"2".equals(source.getString("contentType")) || source.getString("id") == null
                                    || !source.containsKey("status") || source.getInteger("status") < 0) {
                                continue;
                            }
                            VideoComponentJsonHelper.updateComponentParams(source, bizTag, videoComponentName);
                        }
                        if (data != null) {
                            getView().renderNextPage(data);
                        }
                        // A missing "page" object counts as no next page, which shows the end
                        // state and stops further onShow loads.
                        if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
                            getView().showLoadMoreEnd(true);
                        } else {
                            getView().showLoadMoreEnd(false);
                        }
                    } catch (Exception e) {
                        // Unlike the first-page handler, a render error here shows the error page
                        // even while a card is displayed.
                        getView().showErrorView();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onResultFailure(BaseMtopRequest baseMtopRequest, String errorString, boolean canRetry) {
                    PlayerDiagnostics.logAndCommitEvent("onMtopFail",apiName,errorString,true);
                    PlayerDiagnostics.printLookerLog("分页mtop返回","onMtopFail",apiName+" error:"+errorString);
                    if (getView() == null) {
                        return;
                    }
                    // pageInfo is left untouched on failure, so the next onShow call requests the
                    // same page again.
                    getView().showErrorToast();
                }
            }, sceneName);
            // cursor and preCursor are removed from the stored parameters so putAll below does not
            // overwrite the page's own cursor. For example, page {cursor:"p"} with params
            // {contentId:"7", cursor:"x"} sends {cursor:"p", contentId:"7"}. The removal is
            // permanent, so later first-page reloads also go out without them.
            if (requestParams != null && requestParams.size() > 0) {
                if (requestParams.containsKey("cursor")) {
                    requestParams.remove("cursor");
                }
                if (requestParams.containsKey("preCursor")) {
                    requestParams.remove("preCursor");
                }
            }
            if (requestParams != null) {
                nextParams.putAll(requestParams);
            }
            networkRequest.sendRequest(nextParams, false);
            // Here the timestamp is taken after sendRequest returns, not before it as in
            // loadFirstPage.
            requestStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onHide() {
        // Retries the first page until one response has set firstPageLoaded; after that each call
        // requests the next page, which does nothing once hasNextPage is false.
        if (!firstPageLoaded) {
            // 第一页未加载成功时，重新加载第一页
            loadFirstPage();
        } else {
            // 第一页加载成功时，加载下一页
            onShow();
        }
    }

    @Override
    public void onStateChanged(String contentId, boolean state) {
        // The new contentId is written both into the card and into the request parameters, so the
        // next first-page request asks for it and the card-matching loop compares against it. The
        // parameter map is created if none was supplied.
        skipFirstLoad = state;
        if (this.requestParams == null) {
            this.requestParams = new HashMap<>();
        }
        // contentId变了，重新规整到transItem和请求参数
        if (transItem != null) {
            transItem.put("contentId", contentId);
        }
        requestParams.put("contentId", contentId);
    }

    public VideoFeedView getView() {
        return view;
    }

}
