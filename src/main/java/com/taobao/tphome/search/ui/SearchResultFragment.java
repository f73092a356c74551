/*
 * Shows search results as tabs over a pager whose swiping is switched off, with a collapsible app
 * bar header, a direct banner and a scroll-to-top control. onCreateView inflates the layout,
 * caches its views and registers the fragment under the key "main" with the SearchManager
 * singleton. It also gives an adapter the views and searchResultTabEntries lists by reference. A
 * new search start re-expands the header. A new search success that carries a non-empty tab list
 * rebuilds the pages through FilterTabManager, refills both shared lists in place and refreshes
 * the adapter and the tab labels. Tab selection then moves the auto-load flag between pages, and
 * onDestroyView unregisters the listener and releases the page state.
 */
package com.taobao.tphome.search.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.base.AopConroller.ControllerDispatcher;
import com.taobao.homeai.foundation.base.BaseFragment;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.tphome.search.R;
import com.taobao.tphome.search.customview.CustomViewPage;
import com.taobao.tphome.search.customview.ScrollToTopView;
import com.taobao.tphome.search.customview.TpHomePageDirectView;
import com.taobao.tphome.search.customview.filter.entry.CommonTabEntry;
import com.taobao.tphome.search.entry.SearchLiquidExtEntry;
import com.taobao.tphome.search.entry.SearchResultData;
import com.taobao.tphome.search.search.SearchManager;
import com.taobao.tphome.search.view.FilterTabManager;
import com.taobao.tphome.search.view.SearchFeedsView;

import app.support.TabPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends BaseFragment implements SearchManager.SearchResultListener {

    /**
     * Static hook checked at the start of every method of the outer class: when it is non-null,
     * the method passes its signature string and arguments to ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private CustomViewPage result_viewpager;
    private ExTabLayout exTabLayout;
    private ScrollToTopView scrollToTopView;
    private TpHomePageDirectView directView;
    /**
     * Pages of the pager. The adapter holds this same list instance, so onSearchSuccess clears and
     * refills it in place instead of replacing it, and the tab listener indexes into it by tab
     * position.
     */
    private List<SearchFeedsView> views;
    /**
     * Tab descriptors kept parallel to views and also shared with the adapter: entry i describes
     * page i and supplies the cardType value tracked when tab i is selected.
     */
    private List<CommonTabEntry> searchResultTabEntries;
    private AppBarLayout appBarLayout;
    private TabPagerAdapter pageAdapter;
    private View view_bottom;
    private View view_top;

    /**
     * Builds the feed pages from the tab list and later receives banner, filter and sort data for
     * the default tab; onDestroyView clears its items.
     */
    private FilterTabManager viewManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        View view = inflater.inflate(R.layout.layout_search_result, container, false);
        // initView must run first, because initViewPage dereferences the pager, tab layout and
        // scroll-to-top view that it looks up, and results arriving after initListener registers
        // touch those views as well.
        initView(view);
        initListener();
        initViewPage();
        return view;
    }

    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        viewManager = new FilterTabManager();
        result_viewpager = (CustomViewPage) view.findViewById(R.id.result_viewpager);
        directView = (TpHomePageDirectView) view.findViewById(R.id.direct_view);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.container_appbar_layout);
        view_bottom = (View) view.findViewById(R.id.view_bottom);
        view_top = (View) view.findViewById(R.id.view_top);
        exTabLayout = (ExTabLayout) view.findViewById(R.id.extab_layout);
        scrollToTopView = (ScrollToTopView) view.findViewById(R.id.scroll_to_top_view);
    }

    private void initViewPage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initViewPage.()V", new Object[]{this});
            return;
        }
        // The lists and the adapter are created only when absent, so a view recreated after
        // onDestroyView reuses the earlier lists and adapter along with any pages they still hold.
        if (views == null) {
            views = new ArrayList<>();
        }

        if (searchResultTabEntries == null) {
            searchResultTabEntries = new ArrayList<>();
        }

        if (pageAdapter == null) {
            pageAdapter = new TabPagerAdapter(views,searchResultTabEntries);
        }

        result_viewpager.setOffscreenPageLimit(0);

        result_viewpager.setAdapter(pageAdapter);
        // The tab layout is tied to the pager before setUpTabLayout runs, so the styling applies
        // to the tabs present at that moment.
        exTabLayout.setupWithViewPager(result_viewpager);
        setUpTabLayout();

        scrollToTopView.bindViewPage(result_viewpager);
        // When the scroll-to-top control fires its callback, the app bar is also re-expanded
        // through gotoTopByAppBar.
        scrollToTopView.setScrollToTopCallback(new ScrollToTopView.ScrollToTopCallback() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void scrollToTop() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                gotoTopByAppBar();
            }
        });

        result_viewpager.setScrollble(false);

    }

    public void setUpTabLayout(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUpTabLayout.()V", new Object[]{this});
            return;
        }
        int chidcount=exTabLayout.getChildCount();

        // Gives each tab a 16dip bold TextView that carries the tab text and is tagged with its
        // index. The text is grey #CCCCCC by default and #111111 for the currently selected tab.
        for (int i = 0; i < exTabLayout.getTabCount(); i++) {
            ExTabLayout.Tab tab = exTabLayout.getTabAt(i);
            if(tab!=null){
                TextView newV=new TextView(exTabLayout.getContext());
                tab.setCustomView(newV);
                newV.getLayoutParams().width= ViewGroup.LayoutParams.WRAP_CONTENT;
                newV.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
                newV.setText(tab.getText());
                newV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                newV.setTag(i);
                newV.setTextColor(Color.parseColor("#CCCCCC"));
                newV.setTypeface(null, Typeface.BOLD);

                if (i== exTabLayout.getSelectedTabPosition()){
                    newV.setTextColor(Color.parseColor("#111111"));
                }

            }
        }

        // Removing the listener before adding it keeps it registered once, because setUpTabLayout
        // runs at creation and again after each rebuild of the tabs.
        exTabLayout.removeOnTabSelectedListener(onTabSelectedListener);
        exTabLayout.addOnTabSelectedListener(onTabSelectedListener);


    }


    private void initListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initListener.()V", new Object[]{this});
            return;
        }
        // Registers under the key "main"; onDestroyView removes the same key, so the two calls
        // must stay paired.
        SearchManager.getInstance().addResultListener("main", this);
    }

    @Override
    public void onSearchResultChange(SearchManager.SearchState state, boolean isMore, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSearchResultChange.(Lcom/taobao/tphome/search/search/SearchManager$SearchState;ZLjava/lang/Object;)V", new Object[]{this, state, new Boolean(isMore), data});
            return;
        }
        // Only the success and start states are handled, and every other state is ignored.
        switch (state) {
            case SRARCH_SUCCESS:
                onSearchSuccess(isMore, data);
                break;
            case SEARCH_START:
                onSearchStart(isMore, data);
                break;
            default:
        }
    }

    public void onSearchStart(boolean isMore, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSearchStart.(ZLjava/lang/Object;)V", new Object[]{this, new Boolean(isMore), data});
            return;
        }
        // Only a call with isMore false re-expands the header; calls with isMore true leave the
        // scroll position alone.
        if (!isMore) {
            gotoTopByAppBar();
        }
    }

    // Resets the app bar behavior's offset so the header is fully expanded again.
    private void gotoTopByAppBar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("gotoTopByAppBar.()V", new Object[]{this});
            return;
        }
        // Nothing to do until initView has found the app bar.
        if (appBarLayout == null) {
            return;
        }
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams)
                appBarLayout.getLayoutParams()).getBehavior();
        // Only an AppBarLayout.Behavior is adjusted, and its offset is written only when it is not
        // already 0.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }
        // Unregistering from the singleton stops results from reaching this fragment after its
        // views are gone. release and clearItems then drop the scroll bindings and the built
        // pages.
        super.onDestroyView();
        SearchManager.getInstance().removeResultListener("main", this);
        scrollToTopView.release();
        viewManager.clearItems();
    }

    public void onSearchSuccess(boolean isMore, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSearchSuccess.(ZLjava/lang/Object;)V", new Object[]{this, new Boolean(isMore), data});
            return;
        }
        // Calls with isMore true, and data that is not a SearchResultData, are ignored.
        if (!isMore) {

            if(data instanceof SearchResultData){
                SearchResultData resultData = (SearchResultData) data;
                SearchLiquidExtEntry searchLiquidExtEntry = resultData.getLiquidExt();
                // Pages are rebuilt only when the result carries a non-empty tab list. Otherwise
                // the current pages stay, and only the direct banner and the filter data below are
                // refreshed.
                if (searchLiquidExtEntry != null && searchLiquidExtEntry.getSearchTabList() != null && searchLiquidExtEntry.getSearchTabList().size() > 0) {

                    // The scroll-to-top control drops its old bindings before the old pages are
                    // discarded; the loop below rebinds it to each new page's RecyclerView.
                    scrollToTopView.release();

                    viewManager.buildItems(_mActivity, searchLiquidExtEntry.getSearchTabList(), searchLiquidExtEntry.defaultIndex);
                    // Both shared lists are emptied and refilled in place, so the adapter, which
                    // holds these exact lists, sees the new pages when notifyDataSetChanged runs.
                    views.clear();
                    searchResultTabEntries.clear();
                    views.addAll(viewManager.getItems());

                    for (int i = 0; i < views.size(); i++) {
                        RecyclerView recyclerView = views.get(i).getRecyclerView();
                        scrollToTopView.bindRecycleView(recyclerView);
                    }

                    searchResultTabEntries.addAll(searchLiquidExtEntry.getSearchTabList());
                    pageAdapter.notifyDataSetChanged();
                    // Jumps to the default tab without animation and tells the scroll-to-top
                    // control which page is current; for example, defaultIndex 1 with three tabs
                    // shows the second page.
                    result_viewpager.setCurrentItem(searchLiquidExtEntry.defaultIndex, false);
                    scrollToTopView.setCurrentIndex(searchLiquidExtEntry.defaultIndex);
                    // Only the default page auto-loads. With three pages and defaultIndex 1 the
                    // flags become false, true, false, and the tab listener moves the flag as the
                    // user switches tabs.
                    for (int i = 0; i < views.size(); i++) {
                        if (i == searchLiquidExtEntry.defaultIndex) {
                            views.get(i).setAutoLoad(true);
                        } else {
                            views.get(i).setAutoLoad(false);
                        }
                    }

                    // The tab set may have changed with the new list, so the custom tab views are
                    // rebuilt.
                    setUpTabLayout();
                }

                // The direct banner's two separator views are shown only when pageDirect has a
                // nonzero sourceId and a non-empty title; otherwise the banner and both separators
                // are hidden.
                if(searchLiquidExtEntry!=null&&searchLiquidExtEntry.getPageDirect()!=null &&0!=searchLiquidExtEntry.getPageDirect().sourceId
                        && !TextUtils.isEmpty(searchLiquidExtEntry.getPageDirect().title)){
                    directView.updateInfomation(searchLiquidExtEntry.getPageDirect());
                    view_bottom.setVisibility(View.VISIBLE);
                    view_top.setVisibility(View.VISIBLE);
                }else {
                    directView.setVisibility(View.GONE);
                    view_top.setVisibility(View.GONE);
                    view_bottom.setVisibility(View.GONE);
                }
                JSONArray banners = resultData.getBannerList();
                boolean hasMoreFilters = resultData.getHasMore();
                JSONArray filters = resultData.getFilterList();
                JSONArray sortList = resultData.getSortList();
                // The banner, filter and sort data are applied to the default tab; this is skipped
                // when the liquid extension is absent, because defaultIndex comes from it.
                if (searchLiquidExtEntry != null) {
                    viewManager.updateItem(banners, filters, hasMoreFilters, sortList, searchLiquidExtEntry.defaultIndex);
                }
            }

        }
    }

    @Override
    public void registerTask(ControllerDispatcher dispatcher) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The dispatcher is given no tasks.
            ipChange.ipc$dispatch("registerTask.(Lcom/taobao/homeai/foundation/base/AopConroller/b;)V", new Object[]{this, dispatcher});
            return;
        }
    }

    /**
     * Shared tab listener: it recolours the tab text, moves the auto-load flag to the page being
     * shown and records a tab click.
     */
    private ExTabLayout.OnTabSelectedListener onTabSelectedListener = new ExTabLayout.OnTabSelectedListener() {


        public static transient volatile IpChange $ipChange;

        @Override
        public void onTabSelected(ExTabLayout.Tab tab) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/view/tablayout/ExTabLayout$d;)V", new Object[]{this, tab});
                return;
            }
            if (tab != null) {
                TextView v = (TextView) tab.getCustomView();
                if (v != null) {
                    v.setTextColor(Color.parseColor("#111111"));
                }

                // The tab position indexes both views and searchResultTabEntries, which
                // onSearchSuccess fills in the same order.
                int position = tab.getPosition();
                if (views!=null && position<= views.size()){
                    views.get(position).setAutoLoad(true);
                    // Records a click event on Page_searchresults with the entry's tab field as
                    // cardType. Any exception raised while building or sending it is swallowed, so
                    // tab switching is not affected.
                    try {
                        Map<String,String> map = new HashMap<>();
                        map.put("cardType",searchResultTabEntries.get(position).tab);
                        EventTrackUtils.trackClickEvent("Page_searchresults","clickTab",map);
                    }catch (Exception e){

                    }
                }
            }


        }

        @Override
        public void onTabUnselected(ExTabLayout.Tab tab) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/view/tablayout/ExTabLayout$d;)V", new Object[]{this, tab});
                return;
            }
            if (tab != null) {
                TextView v = (TextView) tab.getCustomView();
                if (v != null) {
                    v.setTextColor(Color.parseColor("#CCCCCC"));
                }

                // The page being left stops auto-loading, which mirrors onTabSelected.
                int position = tab.getPosition();
                if (views!=null && position<= views.size()){
                    views.get(position).setAutoLoad(false);
                }
            }
        }

        // Reselecting the current tab does nothing.
        @Override
        public void onTabReselected(ExTabLayout.Tab tab) {
        }
    };

}
