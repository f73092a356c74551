/*
 * Runs keyword searches against a network endpoint and reports start, success and failure to
 * listeners registered per tab. startSearch sets the liquid name and calls doSearch. doSearch lets
 * SearchKeywordHandler consume special input, trims the keyword, records it in history and
 * tracking, clears cached page info and fetches the first page. fetchSearchFeeds builds request
 * parameters from the keyword, liquid params, extra params, tab, filter and, when loading more,
 * that tab's cached page JSON. Its callback parses the response into a SearchResultData, caches
 * the new page JSON and notifies the tab's listeners. All of this state lives in one shared
 * instance until reset.
 */
package com.taobao.tphome.search.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.search.entry.RequestParams2;
import com.taobao.tphome.search.entry.SearchLiquidExtEntry;
import com.taobao.tphome.search.entry.SearchResultData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import app.support.SearchHistory;

public class SearchManager {
    public static transient volatile IpChange $ipChange;
    /**
     * Listener key that notifyListeners uses when the tab is null or empty, so main-page listeners
     * must register under this value.
     */
    public static final String TAG_SEARCH_MAIN = "main";
    private String keyword;
    /**
     * Merged into every request after the liquid params, so equal keys here override them.
     */
    private Map<String, String> extraParams;
    /**
     * Holds liquidName and is non-null once the constructor has run.
     */
    private Map<String, String> liquidParams;

    /**
    接口监听
     */
    private Map<String, List<SearchResultListener>> resultListeners = new HashMap<>();

    /**
     * Receives SEARCH_START with the current keyword, SRARCH_SUCCESS with a SearchResultData, or
     * SRARCH_FAILED with a SearchException; loadMore echoes the request's flag.
     */
    public static interface SearchResultListener {
        public void onSearchResultChange(SearchState state, boolean loadMore, Object data);
    }

    /**
     * Page JSON from the last response for each tab, sent back as request parameters when loading
     * more. It is cleared for every tab on each new keyword, and for one tab on a fresh load of
     * that tab.
     */
    private Map<String, JSONObject> cachedPages;

    public static enum SearchState {
        SEARCH_START,
        SRARCH_SUCCESS,
        SRARCH_FAILED,
        SEARCH_BACK;

        public static transient volatile IpChange $ipChange;

        /**
         * Always throws, putting the requested name and its hash code in the message.
         */
        public static Object ipc$super(SearchState state, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/search/search/SearchManager$SearchState"));
        }
    }

    //=========================public function===============================
    public static Map getCachedPages(SearchManager manager) {
        // Static accessor that the response callback uses to reach cachedPages; it returns the
        // live map itself.
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            return (Map)change.ipc$dispatch("a.(Lcom/taobao/tphome/search/search/SearchManager;)Ljava/util/Map;", new Object[]{manager});
        } else {
            return manager.cachedPages;
        }
    }
    /**
    获取SearchManager 实例
     */
    public static SearchManager getInstance() {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            return (SearchManager)change.ipc$dispatch("a.()Lcom/taobao/tphome/search/search/SearchManager;", new Object[0]);
        } else {
            // Delegates to InstanceHolder, whose static field is created when that holder class is
            // first initialized.
            return SearchManager.InstanceHolder.getInstance();
        }
    }
    /**
    外部设置参数
     */
    public void setExtraParams(HashMap<String, String> extraParams) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/util/HashMap;)V", new Object[]{this, extraParams});
        } else {
            // Keeps the caller's map by reference, so later changes to it appear in later
            // requests; null means nothing extra is merged.
            this.extraParams = extraParams;
        }
    }
    /**
    开始搜索
     */
    public void startSearch(String keyword) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, keyword});
        } else {
            // Re-puts liquidName so each started search sends tp_search_result even if the map was
            // changed.
            if(this.liquidParams == null) {
                this.liquidParams = new HashMap();
            }

            this.liquidParams.put("liquidName", "tp_search_result");
            this.doSearch(keyword);
        }
    }
    /**
    进行搜索请求
     */
    public void doSearch(String keyword) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("b.(Ljava/lang/String;)V", new Object[]{this, keyword});
        } else {
            // Special input is checked on the raw, untrimmed text. If it is consumed, there is no
            // search, no history entry and no tracking.
            if(SearchKeywordHandler.getInstance().handleInput(keyword)) {
                return;
            }

            if(!TextUtils.isEmpty(keyword)) {
                keyword = keyword.trim();
            }

            // Null, empty or all-space input ends here and leaves the previous keyword and cached
            // pages intact.
            if(TextUtils.isEmpty(keyword)) {
                return;
            }

            this.keyword = keyword;
            // A new keyword invalidates the page info of every tab before the first page is
            // fetched.
            this.cachedPages.clear();
            if(!TextUtils.isEmpty(keyword)) {
                RequestParams2 historyTab = new RequestParams2();
                historyTab.setQuery(keyword);
                SearchHistory.getInstance().addHistory(historyTab);
                HashMap _keyword = new HashMap();
                _keyword.put("content", keyword);
                EventTrackUtils.trackClickEvent("Page_Search_recommend", "keyword", _keyword);
            }

            // An empty tab maps to the main listeners, and the null filter and params add nothing
            // to the request.
            this.fetchSearchFeeds(false, "", (Map)null, (Map)null);
        }
    }


    public void fetchSearchFeeds(boolean loadMore, final String tab, final Map filter, Map paramsMap) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("a.(ZLjava/lang/String;Ljava/util/Map;Ljava/util/Map;)V", new Object[]{this, new Boolean(loadMore), tab, filter, paramsMap});
        } else {
            // SEARCH_START is sent before the load-more check below, so listeners receive it even
            // when no request follows.
            this.notifyListeners(tab, SearchState.SEARCH_START, loadMore, this.keyword);
            final boolean loadmore = loadMore;
            // The callbacks capture tab, filter and loadmore, and they notify under the caller's
            // tab rather than the tab read from the response.
            LegacyTacNetworkRequest request = new LegacyTacNetworkRequest("2020092800", new ResultListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResultSuccess(BaseMtopRequest baseRequest, String resultStr, boolean includingCache) {
                    IpChange change = $ipChange;
                    if(change instanceof IpChange) {
                        change.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseRequest, resultStr, new Boolean(includingCache)});
                    } else {
                        // An empty response body is reported as a failure carrying a
                        // SearchException.
                        if(TextUtils.isEmpty(resultStr)) {
                            SearchException ex = new SearchException("resultData is null");
                            SearchManager.this.notifyListeners(tab, SearchState.SRARCH_FAILED, loadmore, ex);
                        } else {
                            try {
                                // Serves as the hasMore value when the response has no page
                                // object.
                                boolean ext = false;
                                JSONObject json = JSONObject.parseObject(resultStr);
                                SearchResultData listJson = new SearchResultData();
                                JSONObject dataJson = json.getJSONObject("extra");
                                SearchLiquidExtEntry liquidExt;
                                if(dataJson != null) {
                                    // The extra object is serialised again and parsed into
                                    // SearchLiquidExtEntry to get typed fields such as
                                    // searchTabList.
                                    liquidExt = (SearchLiquidExtEntry)JSONObject.parseObject(dataJson.toJSONString(), SearchLiquidExtEntry.class);
                                    if(liquidExt != null) {
                                        listJson.setLiquidExt(liquidExt);
                                    }
                                }

                                JSONArray dataArray = json.getJSONArray("plugin");
                                // An empty plugin array is skipped, but the data array is set even
                                // when it is empty.
                                if(dataArray != null && dataArray.size() > 0) {
                                    listJson.setFilterList(dataArray);
                                }

                                dataArray = json.getJSONArray("data");
                                if(dataArray != null) {
                                    listJson.setBannerList(dataArray);
                                }

                                JSONArray sortArray = null;
                                JSONArray childArray;
                                if(json.containsKey("child")) {
                                    childArray = json.getJSONArray("child");
                                    if(childArray != null && childArray.size() > 0) {
                                        try {
                                            // Sort options sit at child[0].data.data. If any level
                                            // is missing, the exception is ignored and no sort
                                            // list is set.
                                            sortArray = childArray.getJSONObject(0).getJSONObject("data").getJSONArray("data");
                                        } catch (Exception ignored) {
                                            //ignore
                                        }
                                    }
                                }

                                if(sortArray != null) {
                                    listJson.setSortList(sortArray);
                                }

                                JSONObject pageJson = json.getJSONObject("page");
                                String tab2 = tab;
                                // When the request had no tab, the tab name comes from
                                // extra.searchFeedsTab, so the page info is stored under the right
                                // key.
                                if(TextUtils.isEmpty(tab) && json.containsKey("extra") && json.getJSONObject("extra") != null) {
                                    tab2 = json.getJSONObject("extra").getString("searchFeedsTab");
                                }

                                // remember the page info per tab so that the next page can be requested
                                if(pageJson != null) {
                                    // With no known tab, the first searchTabList entry's tab
                                    // becomes the key. With no tab list at all, the page info is
                                    // not cached, and a later load more for that tab returns
                                    // before sending anything.
                                    if(TextUtils.isEmpty(tab2)) {
                                        if(listJson.getLiquidExt() != null && listJson.getLiquidExt().searchTabList != null && listJson.getLiquidExt().searchTabList.size() > 0) {
                                            SearchManager.getCachedPages(SearchManager.this).put(listJson.getLiquidExt().searchTabList.get(0).tab, pageJson);
                                        }
                                    } else {
                                        SearchManager.getCachedPages(SearchManager.this).put(tab2, pageJson);
                                    }
                                }

                                // For example, a page of {"hasNextPage":true} gives hasMore true,
                                // and a missing page gives false.
                                listJson.setHasMore(pageJson != null?pageJson.getBooleanValue("hasNextPage"):ext);
                                listJson.setExtraParams(filter);
                                SearchManager.this.notifyListeners(tab, SearchState.SRARCH_SUCCESS, loadmore, listJson);
                            } catch (Exception e) {
                                // Any exception while parsing becomes a failure that carries the
                                // cause and the filter to the listeners.
                                SearchException ex = new SearchException("parse json error");
                                ex.setException(e);
                                ex.setFilterMap(filter);
                                SearchManager.this.notifyListeners(tab, SearchState.SRARCH_FAILED, loadmore, ex);
                            }
                        }

                    }
                }

                @Override
                public void onResultFailure(BaseMtopRequest baseRequest, String resultStr, boolean includingCache) {
                    IpChange change = $ipChange;
                    if(change instanceof IpChange) {
                        change.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseRequest, resultStr, new Boolean(includingCache)});
                    } else {
                        SearchException ex = new SearchException("mtop is failed");
                        ex.setFilterMap(filter);
                        SearchManager.this.notifyListeners(tab, SearchState.SRARCH_FAILED, loadmore, ex);
                    }
                }
            }, "searchFeeds");
            HashMap map = new HashMap();
            if(loadMore) {
                // loading more needs the cached page info of this tab
                JSONObject jsonObject = (JSONObject)this.cachedPages.get(tab);
                // With no cached page info there is nothing to continue from, so the request is
                // never sent.
                if(loadMore && jsonObject == null) {
                    return;
                }

                if(jsonObject != null) {
                    // The whole cached page object is copied into the parameters, so every field
                    // the server returned under page is sent back.
                    HashMap map_temp = (HashMap)JSONObject.parseObject(jsonObject.toJSONString(), HashMap.class);
                    if(map_temp != null && loadMore) {
                        map.putAll(map_temp);
                    }
                }
            } else {
                // A fresh load drops this tab's old page info; the response then stores the new
                // info.
                this.cachedPages.remove(tab);
            }

            // The order of puts sets precedence: the later putAll calls for liquid, extra and
            // paramsMap overwrite earlier keys, keyword included.
            map.put("keyword", this.keyword);
            map.putAll(this.liquidParams);
            if(this.extraParams != null) {
                map.putAll(this.extraParams);
            }

            if(!TextUtils.isEmpty(tab)) {
                // An empty tab sends no searchScene.
                map.put("searchScene", tab);
            }

            if(filter != null && !filter.isEmpty()) {
                map.put("filter", filter);
            }

            if(paramsMap != null) {
                map.putAll(paramsMap);
            }

            request.sendRequest(map, false);

            // Every value is turned into text for tracking. A null value throws, which skips the
            // tracking event without affecting the request already sent.
            try {
                HashMap trackParams = new HashMap();
                Iterator iterator = map.entrySet().iterator();

                while(iterator.hasNext()) {
                    Entry params = (Entry)iterator.next();
                    trackParams.put(params.getKey(), params.getValue().toString());
                }

                EventTrackUtils.trackDefaultEvent("Page_searchresults", "Search", "", "", trackParams);
            } catch (Exception ignored) {
                ;
            }

        }
    }
    /**
    添加状态监听
     */
    public void addResultListener(String tab, SearchManager.SearchResultListener resultListener) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/tphome/search/search/SearchManager$a;)V", new Object[]{this, tab, resultListener});
        } else if(this.resultListeners.get(tab) == null) {
            ArrayList list = new ArrayList();
            list.add(resultListener);
            this.resultListeners.put(tab, list);
        } else {
            ((List)this.resultListeners.get(tab)).add(resultListener);
        }

    }
    /**
    移除状态监听
     */
    public void removeResultListener(String tab, SearchManager.SearchResultListener resultListener) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("b.(Ljava/lang/String;Lcom/taobao/tphome/search/search/SearchManager$a;)V", new Object[]{this, tab, resultListener});
        } else {
            // Removes one occurrence of the listener and drops the tab key once its list is empty.
            if(this.resultListeners.get(tab) != null) {
                List list = (List)this.resultListeners.get(tab);
                list.remove(resultListener);
                if(list.size() <= 0) {
                    this.resultListeners.remove(tab);
                }
            }

        }
    }

    public void notifyListeners(String tab, SearchState state, boolean loadMore, Object obj) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/tphome/search/search/SearchManager$SearchState;ZLjava/lang/Object;)V", new Object[]{this, tab, state, new Boolean(loadMore), obj});
        } else {
            // A null or empty tab is delivered to the main listeners.
            if(TextUtils.isEmpty(tab)) {
                tab = "main";
            }

            List list = (List)this.resultListeners.get(tab);
            if(list != null && list.size() > 0) {
                // Indexed loop over the live list, so a callback that adds or removes listeners
                // for this tab changes what the loop visits next.
                for(int i = 0; i < list.size(); ++i) {
                    SearchResultListener listener = (SearchResultListener)list.get(i);
                    if(listener != null) {
                        listener.onSearchResultChange(state, loadMore, obj);
                    }
                }
            }

        }
    }
    /**
    获取keyword
     */
    public String getKeyword() {
        IpChange change = $ipChange;
        return change instanceof IpChange?(String)change.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this}):this.keyword;
    }
    /**
    清空相关数据
     */
    public void reset() {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("c.()V", new Object[]{this});
        } else {
            // Drops all listeners and cached page info but keeps the keyword, extra params and
            // liquid params.
            this.resultListeners.clear();
            this.cachedPages.clear();
        }
    }

//=========================private function===============================

    /**
     * prvate Constructor
     */
    private SearchManager() {
        // Must exist before any search, because doSearch clears it without checking for null.
        this.cachedPages = new HashMap();
        this.initLiquidParams();
    }

    private void initLiquidParams() {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("d.()V", new Object[]{this});
        } else {
            if(this.liquidParams == null) {
                this.liquidParams = new HashMap();
            }

            this.liquidParams.put("liquidName", "tp_search_result");
        }
    }

    /**
     * Holder whose static field is built when the holder class is initialized, giving one shared
     * SearchManager.
     */
    public static class InstanceHolder {
        public static transient volatile IpChange $ipChange;
        private static SearchManager instance = new SearchManager();

        public static SearchManager getInstance() {
            IpChange change = $ipChange;
            return change instanceof IpChange?(SearchManager)change.ipc$dispatch("a.()Lcom/taobao/tphome/search/search/SearchManager;", new Object[0]):instance;
        }
    }

}
