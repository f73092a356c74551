/*
 * Builds one tab page of search results: a filter bar above a Tangram-backed recycler list with a
 * state overlay, kept in step with the shared SearchManager singleton. Filter, sort, price and
 * tag-cell changes rebuild filterParams or extraParams through a FilterStateManager, clear loaded
 * and request a first page. Scrolling near the end requests the next page while hasMore holds.
 * Results come back through onSearchResultChange, which may swap in a richer tab entry before
 * applyResultFull applies the data, but only when the result's filter map is the same object as
 * filterParams. The constructor must run setupFilterView before bindTab, because bindTab reads the
 * FilterStateManager made there.
 */
package com.taobao.tphome.search.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.widgets.TPRecyclerView;
import com.taobao.tphome.common.uikit.view.TPHomeStateCommonView;
import com.taobao.tphome.search.customview.SearchEmptyHeightParser;
import com.taobao.tphome.search.customview.TagFilterCellSupport;
import com.taobao.tphome.search.customview.filter.CommonFilterView;
import com.taobao.tphome.search.customview.filter.FilterTabLabelProvider;
import com.taobao.tphome.common.filter.entry.CommonFilterEntry;
import com.taobao.tphome.search.customview.filter.entry.CommonTabEntry;
import com.taobao.tphome.search.entry.SearchLiquidExtEntry;
import com.taobao.tphome.search.entry.SearchResultData;
import com.taobao.tphome.search.search.SearchException;
import com.taobao.tphome.search.search.SearchManager;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.support.ClickListenerHolder;
import app.support.ErrorCodes;
import app.support.FilterStateManager;
import app.support.HomeVideoPlugin;
import app.support.CellData;
import app.support.SearchActionHandler;
import app.support.TangramContainer;
import app.support.OnFilterDataChangeListener;

public class SearchFeedsView implements SearchManager.SearchResultListener{


    private TangramContainer adapter;
    private CommonTabEntry tabEntry;
    private TPHomeStateCommonView stateView;
    private TPRecyclerView recyclerView;
    /**
     * The hasMore value from the last applied result; the load-more callback fetches only while it
     * is true.
     */
    private boolean hasMore;
    private String feedsName;
    private View rootView;
    private Context context;
    /**
     * Sent with every fetch, and the map object itself is the tag that applyResultFull and
     * onSearchError compare by reference to drop replies to older requests.
     */
    private Map<String,String> filterParams;
    private Map<String,String> extraParams;
    private CommonFilterView filterView;
    private FilterStateManager filterHelper;
    /**
     * True once a non-empty page has been applied for the current filters. Every refetch clears
     * it, so that an empty reply shows state 2 and a failure shows state 1 instead of being
     * ignored.
     */
    private boolean loaded;


    public SearchFeedsView(Context context,CommonTabEntry entry,int oldPos,int newPos){
        this.tabEntry=entry;
        this.context=context;
        feedsName="searchFeeds";
        rootView= LayoutInflater.from(context).inflate(R.layout.search_result_layout,null,false);
        filterView=(CommonFilterView) rootView.findViewById(R.id.filtertab);
        recyclerView=(TPRecyclerView)rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.enableAutoLoadMore(context, new TPRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is skipped once a result reported no further pages, or when the tab
                // has no name.
                if (hasMore && tabEntry.tab!=null){
                    SearchManager.getInstance().fetchSearchFeeds(true,tabEntry.tab,filterParams,extraParams);
                }
            }
        });
        stateView=(TPHomeStateCommonView)rootView.findViewById(R.id.stateview);
        // setupAdapter's listeners read filterHelper only when they fire, but bindTab reads it at
        // once, so setupFilterView must come before bindTab.
        setupAdapter();
        setupFilterView();
        bindTab(oldPos,newPos);
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }

    /**
     * Subscribes to this tab's results and takes fresh maps from filterHelper, which become the
     * new identity tags. A request is sent only when the position changed, so rebinding the same
     * position sends nothing.
     */
    public void bindTab(int oldPos,int newPos){
        if (tabEntry!=null) {
            SearchManager.getInstance().addResultListener(tabEntry.tab, this);
            filterParams=filterHelper.getParams();
            extraParams =filterHelper.getSortParams();
            if (oldPos!=newPos) {
                SearchManager.getInstance().fetchSearchFeeds(false, tabEntry.tab, filterParams, extraParams);
            }
        }
    }



    /**
     * Builds the Tangram container on recyclerView with an empty-height parser, one tag-filter
     * handler shared by both jewel road components, an item click handler and two services. It
     * also wires the state view's retry.
     */
    private void setupAdapter(){
        TangramContainer.Builder builder=new TangramContainer.Builder(context,feedsName);
        builder.registerParser("searchEmptyHeight",new SearchEmptyHeightParser());
        TagFilterCellSupport tagFilterCellSupport = new TagFilterCellSupport();
        tagFilterCellSupport.setFilterChangeListener(new OnFilterDataChangeListener(){
            @Override
            public void onTagFilterChanged(Map<String, CommonFilterEntry> selectedFilters) {
                // A tag tap that leaves the selection unchanged does nothing. Otherwise the
                // returned map replaces filterParams, a first page is requested and loaded is
                // cleared.
                if(filterHelper.isFilterChanged(selectedFilters)) {
                    filterParams = filterHelper.updateFilters(selectedFilters);
                    SearchManager.getInstance().fetchSearchFeeds(false, tabEntry.tab, filterParams, extraParams);
                    loaded=false;
                    try {
                        Map<String, String> mapOne = new HashMap<>();
                        // Every entry writes the same keys, so the event carries the last entry
                        // iterated. A null-valued entry replaces only filterAttributes and keeps
                        // any value written earlier. Exceptions are swallowed after the fetch has
                        // already started.
                        Iterator iter = selectedFilters.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            if (entry.getValue() == null) {
                                mapOne.put("filterAttributes", (String) entry.getKey());
                            } else {
                                mapOne.put("filterAttributes", (String) entry.getKey());
                                mapOne.put("filterAttributesValue", ((CommonFilterEntry) entry.getValue()).property);
                            }
                        }
                        mapOne.put("content", SearchManager.getInstance().getKeyword());
                        EventTrackUtils.trackClickEvent("Page_searchresults", "attributesValue", mapOne);
                    }catch (Exception e){

                    }

                }

            }

            // Sort, combined and price callbacks from tag cells are ignored; those changes take
            // effect only through the filter bar listener.
            @Override
            public void onSortChanged(CommonFilterEntry commonFilterEntry) {

            }

            @Override
            public void onFilterDataChanged(Map<String, CommonFilterEntry> selectedFilters, Map<String, String> extraParams) {

            }

            @Override
            public void onPriceChanged(Map<String, String> selectedFilters) {

            }
        });
        builder.registerComponent("search_jewel_road",tagFilterCellSupport);
        builder.registerComponent("search_jewel_road2",tagFilterCellSupport);
        adapter=builder.setEventListener(new ErrorCodes() {

        }).setItemClickListener(new ClickListenerHolder.ItemClickListener() {

            @Override
            public void onItemClick(@NonNull View view, @NonNull Object[] args, @Nullable BaseCell cell) {
                // A click carries an action name in args[0] and its value in args[1]. Anything
                // shorter is ignored, and only a search_word action starts a new keyword search.
                if(args.length<2){
                    return;
                }
                if("search_word".equalsIgnoreCase(args[0].toString())){
                    String str=args[1].toString();
                    SearchManager.getInstance().startSearch(str);

                    // Reads clickParams.component from the cell data, adds the keyword to its args
                    // and reports the event. A null cell or malformed data lands in the empty
                    // catch after the search has begun.
                    try {
                        JSONObject jsontemp=cell.l.getJSONObject("clickParams");
                        if (jsontemp != null) {
                            JSONObject jsonTemp2 = jsontemp.getJSONObject("component");
                            if (jsonTemp2 != null) {
                                Map<String,String> temp2= UtTracker.toStringMap(jsonTemp2.getJSONObject("args"));
                                temp2.put("keyword",str);
                                EventTrackUtils.trackClickEvent(jsonTemp2.getString("pageName"),jsonTemp2.getString("arg1"),temp2);
                            }
                        }
                    }catch (Exception e){

                    }
                }

            }
        }).addService(new HomeVideoPlugin()).setRecyclerView(recyclerView).addService(new SearchActionHandler()).build();

        // Retry requests the first page again with the current maps and leaves loaded unchanged.
        stateView.setErrorLinstener(new TPHomeStateCommonView.ErrorListener() {
            @Override
            public void onRetry() {
                SearchManager.getInstance().fetchSearchFeeds(false, tabEntry.tab, filterParams, extraParams);
            }
        });
    }

    /**
     * Creates the FilterStateManager for this tab and attaches the filter bar. Tag changes refetch
     * only when the selection differs, price changes only when the input is non-empty, and sort
     * and combined changes always refetch.
     */
    public void setupFilterView(){
        filterHelper = new FilterStateManager();
        filterHelper.onTabSelected(tabEntry);
        filterView.setLabelViewProvider(new FilterTabLabelProvider());
        filterView.setFilterData(tabEntry);
        filterView.setOnFilterDataChangeListener(new OnFilterDataChangeListener(){
            @Override
            public void onTagFilterChanged(Map<String, CommonFilterEntry> selectedFilters) {
                if (filterHelper.isFilterChanged(selectedFilters)) {
                    filterParams = filterHelper.updateFilters(selectedFilters);
                    SearchManager.getInstance().fetchSearchFeeds(false, tabEntry.tab, filterParams, extraParams);
                    loaded=false;
                }
            }

            @Override
            public void onPriceChanged(Map<String, String> inputParams) {
                // The price values go through setExtraParams, and the map it returns replaces
                // filterParams, not extraParams.
                if (inputParams!=null && inputParams.size()>0){
                    filterParams=filterHelper.setExtraParams(inputParams);
                    SearchManager.getInstance().fetchSearchFeeds(false, tabEntry.tab, filterParams, extraParams);
                    loaded=false;
                }

            }

            @Override
            public void onSortChanged(CommonFilterEntry entry) {

                // extraParams changes only for a different sort, yet the fetch below runs even
                // when the same sort is chosen again. An empty filterParams is first filled from
                // the manager.
                if (filterHelper.isSortChanged(entry)) {
                    extraParams= filterHelper.selectSort(entry);
                }
                if (filterParams==null || filterParams.size()==0){
                    filterParams=filterHelper.getParams();
                }
                SearchManager.getInstance().fetchSearchFeeds(false, tabEntry.tab, filterParams, extraParams);
                loaded=false;

            }

            @Override
            public void onFilterDataChanged(Map<String, CommonFilterEntry> selectedFilters, Map<String, String> selectedSort) {

                // Both the filters and the selected sort feed filterParams. The map returned by
                // the last call becomes the tag that the next result must match.
                if(filterHelper.isFilterChanged(selectedFilters)) {
                    filterParams = filterHelper.updateFilters(selectedFilters);
                }

                if(selectedSort!=null) {
                    filterParams =filterHelper.setExtraParams(selectedSort);
                }

                Map<String,String> mapOne=new HashMap<>();
                // The tracked value is the pvs entry of the combined parameters, paired with the
                // current keyword.
                mapOne.put("filterAttributesValue",filterParams.get("pvs"));
                mapOne.put("content",SearchManager.getInstance().getKeyword());
                EventTrackUtils.trackClickEvent("Page_searchresults", "attributesValue", mapOne);
                SearchManager.getInstance().fetchSearchFeeds(false, tabEntry.tab, filterParams, extraParams);
                loaded=false;
            }
        });

    }


    /**
     * Appends a transparent ihome_common_space item with height 1 to the items of the last card,
     * and registers that component in componentInfo when the card has one. A null or empty array
     * is left untouched, and the array is changed in place.
     */
    private void addCommonSpace(JSONArray cards){
        if (cards!=null && cards.size()>0) {
            JSONObject common=cards.getJSONObject(cards.size()-1);
            JSONArray componentsInfo=common.getJSONArray("componentInfo");
            if (componentsInfo!=null){
                JSONObject compoInfo=new JSONObject();
                compoInfo.put("name","ihome_common_space");
                compoInfo.put("version","1");
                compoInfo.put("url","");
                componentsInfo.add(compoInfo);
            }

            JSONArray items=common.getJSONArray("items");
            JSONObject commonSpace=new JSONObject();
            commonSpace.put("bgColor","#00000000");
            commonSpace.put("componentName","ihome_common_space");
            commonSpace.put("contentType","0");
            commonSpace.put("spaceHeight","1");
            items.add(commonSpace);
        }

    }

    /**
     * Uses the current filterParams as the tag, so the identity check in applyResultFull always
     * passes; it is always treated as a first page.
     */
    public void applyResult(JSONArray cards,JSONArray banners,boolean hasMore, JSONArray sorts){
            this.applyResultFull(filterParams, false, cards, banners, hasMore, sorts);
    }






    public void applyResultForMap(Map filterNow, boolean loadMore,JSONArray cards,boolean hasMore, JSONArray sorts){
        this.applyResultFull(filterNow, loadMore, cards, null, hasMore, sorts);
    }

    public void applyResultFull(Map filterNow, boolean loadMore, JSONArray cards, JSONArray banners, boolean hasMore,JSONArray sorts){
        // The comparison is by reference: a map with equal contents but a different identity is
        // dropped without any change to the view.
        if (filterNow !=filterParams){
            return;
        }
        if (banners!=null && banners.size()>0){
            adapter.handleEvent(banners);
        }

        // Content counts as present when something is already loaded for these filters or the
        // first card is non-null. Otherwise a leading jewel_section card loses its result section,
        // state 2 is shown, and hasMore keeps its old value.
        if (loaded || (cards!=null && cards.size()>0 && cards.getJSONObject(0)!=null)) {
            stateView.setState(3);
        }else{
            if (adapter.getCards()!=null && adapter.getCards().size()>0){
                CellData firstCard=(CellData)adapter.getCards().get(0);
                if ("jewel_section".equalsIgnoreCase(firstCard.type)){
                    adapter.removeCardById("section_search_result");
                }
            }

            stateView.setState(2);
            return;
        }
        // From here the result is applied. loaded stays true until the next refetch, and hasMore
        // now drives the load-more callback.
        loaded=true;
        this.hasMore=hasMore;
        if (loadMore){
            // On the content tab, the cells of the first parsed card are inserted before the last
            // existing cell. For example, with 20 cells they go in at index 19, so the final cell
            // stays at the end. Other tabs append whole cards.
            if ("content".equalsIgnoreCase(tabEntry.tab)){
                List<CellData> content=adapter.parseCards(cards);
                if (content!=null && content.size()>0) {
                    adapter.insertCells(adapter.getCells().size() - 1,content.get(0).getCells());
                }
            }else {
                adapter.appendCardsFromArray(cards);
            }
        }else {
            // A first page on the goods tab whose list starts with a jewel_section card keeps that
            // card. Only the result and empty sections are removed, the new cards are appended,
            // and sorts are not passed on. Any other first page replaces all cards and refreshes
            // the filter bar's sort data.
            if ("goods".equalsIgnoreCase(tabEntry.tab) && (adapter.getCards()!=null && adapter.getCards().size()>0)){
                CellData firstCard=(CellData)adapter.getCards().get(0);
                if ("jewel_section".equalsIgnoreCase(firstCard.type)){
                    adapter.removeCardById("section_search_result");
                    adapter.removeCardById("section_search_empty");
                    adapter.appendCardsFromArray(cards);
                }else {
                    if ("content".equalsIgnoreCase(tabEntry.tab)){
                        addCommonSpace(cards);
                    }
                    adapter.setCardsFromArray(cards);
                    filterView.setChildData(sorts);
                }
            }else {
                // The content tab gets a trailing spacer in its last card before the cards replace
                // the list.
                if ("content".equalsIgnoreCase(tabEntry.tab)){
                    addCommonSpace(cards);
                }
                adapter.setCardsFromArray(cards);
                filterView.setChildData(sorts);
            }
            // When the first page holds a non-empty section_search_empty card, the footer is
            // hidden and the load-more success calls below are skipped.
            CellData cellData=adapter.findCardById("section_search_empty");
            if (cellData!=null && cellData.getCells()!=null && cellData.getCells().size()>0){
                recyclerView.loadMoreHideFooter();
                return;
            }
        }
         // With no further pages, the footer switches to its final state after 200 ms; otherwise
         // it is told at once that more can load.
         if (!hasMore){
             this.recyclerView.postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     recyclerView.loadMoreOnSuccessWithOutMore();
                 }
             }, 200);
         }else {
             recyclerView.loadMoreOnSuccessWithMore();
         }
    }


    /**
     * Forwards to the adapter's refresh switch; does nothing when no adapter exists.
     */
    public void setAutoLoad(boolean aLoad){
        if (adapter!=null){
            adapter.setRefreshEnabled(aLoad);
        }
    }

    /**
     * Errors show only while nothing has loaded for the current filters. A SearchException tagged
     * with a map other than filterParams is ignored, and any other error object sets state 1
     * directly.
     */
    public void onSearchError(Object obj){
        if(!loaded) {
            if (obj instanceof SearchException) {
                SearchException searchException = (SearchException) obj;
                if (searchException.getFilterMap() != filterParams) {
                    return;
                }
            }
            stateView.setState(1);
        }
    }

    /**
     * Clears the context, stops SearchManager from calling this instance for its tab and releases
     * the Tangram container.
     */
    public void release(){

        this.context=null;
        if(tabEntry!=null) {
            SearchManager.getInstance().removeResultListener(tabEntry.tab, this);
        }
        if (adapter!=null){
            adapter.release();
        }
    }

    public View getRootView(){
        return rootView;
    }

    @Override
    public void onSearchResultChange(SearchManager.SearchState state, boolean loadmore,Object obj) {

        // A start shows state 0 only for a first-page request; load-more starts leave the state
        // view as it is.
        switch (state){
            case SEARCH_START:
                showLoading(loadmore);
                break;
            case SRARCH_SUCCESS:
                if (obj!=null && (obj instanceof SearchResultData)){
                    SearchResultData resultData=(SearchResultData) obj;
                    boolean hasMore=resultData.getHasMore();
                    JSONArray banners=resultData.getBannerList();
                    JSONArray cards=resultData.getSortList();
                    Map<String,String> extPa=resultData.getExtraParams();
                    SearchLiquidExtEntry liquidExtEntry = resultData.getLiquidExt();

                    // Applies only when the result has no extra parameters and the liquid
                    // extension lists tabs. Tabs are scanned in order: a same-named tab (ignoring
                    // case) without filters stops the scan. A same-named tab with any filter
                    // carrying non-empty subdata becomes tabEntry and resets filterHelper and the
                    // filter bar. The inner break ends only the filter loop, so a later match can
                    // replace it again.
                    if ((resultData.getExtraParams()==null || resultData.getExtraParams().isEmpty())&&
                            (liquidExtEntry!=null &&
                                    liquidExtEntry.getSearchTabList() != null
                                    &&liquidExtEntry.getSearchTabList().size() > 0)) {
                        for (int a = 0; a < liquidExtEntry.getSearchTabList().size(); a++) {
                            CommonTabEntry temp = liquidExtEntry.getSearchTabList().get(a);
                            if (temp.tab.equalsIgnoreCase(tabEntry.tab)) {
                                if (temp == null || temp.filter == null || temp.filter.size() == 0) {
                                    break;
                                }
                                for (int filter = 0; filter < temp.filter.size(); filter++) {
                                    if (temp.filter.get(filter).subdata != null && temp.filter.get(filter).subdata.size() > 0) {
                                        tabEntry = temp;
                                        filterHelper.onTabSelected(tabEntry);
                                        filterView.setFilterData(tabEntry);
                                        break;
                                    } else {
                                        continue;
                                    }
                                }
                            } else {
                                continue;
                            }

                        }


                    }
                    // The result's own extra-parameter map is passed as filterNow, so the data is
                    // applied only if that map is the very filterParams object.
                    applyResultForMap(extPa,loadmore,banners,hasMore,cards);

                }
                break;
            case SRARCH_FAILED:
                onSearchError(obj);
                break;

        }

    }

    private void showLoading(boolean loading){
        if (!loading) {
            stateView.setState(0);
        }
    }

}
