/*
 * Shows a category detail page. It copies the fragment arguments into request parameters and
 * builds a pull-to-refresh layout around a LiquidPageContainer made of a fading toolbar, a
 * Tangram-driven header list and a tab bar. The presenter's callbacks (renderTopRecyclerView,
 * processExtra, requestEnd) fill the header, set up the tabs and their requests, and show or hide
 * the loading and error views. Filter clicks inside feed cells record a selected key, and a
 * first-page decoration registered under NAMESPACE sends it as "sort" on later feed requests.
 * Views must exist before any data arrives, so onCreateView runs initData, initView and loadData
 * in that order.
 */
package com.taobao.tphome.mallcategory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.bestpractice.CollapsingListener;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidPageContainer;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;
import com.taobao.homeai.liquid_ext.bestpractice.MaxRecyclerView;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidBestPracticeRegistry;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidCellEventListener;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.frontpage.util.FrontPageSpUtil;
import com.taobao.tphome.frontpage.v1.AppBarStateChangeListener;
import com.taobao.tphome.mallcategory.tablayout.MallPageTabLayout;
import com.taobao.tphome.mallcategory.tablayout.TabItem;
import com.taobao.uikit.extend.component.TBErrorView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.ClickListenerHolder;
import app.support.TangramContainer;
import app.support.TopSpacerCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Serves as both the view and the callback for its CategoryDetailHeadLiquid presenter, because
 * getUi returns this.
 */
public class MallCategoryDetailFragment extends BaseFragment<CategoryDetailHeadLiquid, CategoryDetailHeadLiquid.CategoryDetailHeadCallback> implements CategoryDetailHeadLiquid.CategoryDetailHeadCallback {
    public static final String TAG = "StoreFragment";
    public static final String SPMB = "cateDetail";
    public static final String UT_PAGE_NAME = "Page_" + SPMB + "_indexPage";

    /**
     * Time of the last header item click that got through the 500 ms debounce in
     * initTopRecyclerView.
     */
    private long mLastTimeStamp = 0L;

    private TangramContainer topLayoutContainer;
    private HPAnimationView loadingView;

    private NestedRefreshLayout refreshLayout;
    private FrameLayout mContainer;
    private TBErrorView errorView;

    /**
     * Key of the currently selected feed filter. It is null until the first filter click, and each
     * first-page feed request sends it as "sort".
     */
    String filterSelectedKey;
    private MallPageTabLayout tabBarLayout;

    private LiquidPageContainer liquidTabController;

    private LinearLayout mToolbarContainer;
    private LinearLayout mToolbarContentContainer;
    private TextView mTitleView = null;

    private ImageView mBackIcon;
    /**
     * Becomes true when the arguments hold itemPageType "cate". The collapse listener then keeps
     * the toolbar fully opaque.
     */
    private boolean hideBanner = false;
    private String mTitle = "";

    //当前头部tab下标
    private int currentTabIndex = 0;

    private View rootView;

    /**
     * Holds the non-empty string arguments. Every loadData call passes the same map to the
     * presenter.
     */
    private HashMap<String, String> requestParams = new HashMap<>();

    /**
     * Serves as the container's biz id and as the registry key for the feed callback, which
     * onDestroy removes.
     */
    private String NAMESPACE = "mallCategoryDetail";

    /**
     * 状态栏高度
     */
    private int statsBarHeight;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initView looks up its children, and initData must fill
        // requestParams before loadData sends them.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.hp_activity_mall_category_detail, null);
        initData();
        initView();
        loadData();
        return rootView;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            // Bundle.getString returns null for values that are not Strings, so only non-empty
            // String entries are copied. For example, itemPageType=cate sets hideBanner and is
            // still copied into requestParams.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(bundle.getString(key))) {
                String value = bundle.getString(key);
                if ("itemPageType".equals(key) && "cate".equals(value)) {
                    hideBanner = true;
                }
                requestParams.put(key, value);
            }
        }
    }


    private void initView() {
        // initRefreshLayout has to run first, because it assigns mContainer and refreshLayout,
        // which the next two calls use.
        initRefreshLayout(getContext());
        initLoadingView();
        initLiquidTabController(getContext());
    }

    private void initLoadingView() {
        loadingView = LoadingViewFactory.createLoadingAnimation(getContext());
        // Centers a 30 dp square spinner over the tab container. It starts playing at once and is
        // hidden in requestEnd.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils2.dpToPx(30.0f), DisplayUtils2.dpToPx(30.0f));
        lp.gravity = Gravity.CENTER;
        mContainer.addView(loadingView, lp);
        loadingView.playAnimation();
    }

    /**
     * 初始化下拉刷新布局
     */
    private void initRefreshLayout(Context context) {
        mContainer = rootView.findViewById(R.id.liquid_tab_container);
        refreshLayout = rootView.findViewById(R.id.liquid_tab_refresh_layout);
        final HPRefreshHeader headerView = new HPRefreshHeader(context);

        refreshLayout.setRefreshView(headerView);

        refreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            @Override
            public boolean onPullRefresh() {
                Log.e(TAG, "onRefresh:");
                // A pull reloads the header data through the presenter and resets the tab feeds to
                // their first page.
                refresh();
                return false;
            }
        });

    }

    @SuppressLint("NewApi")
    private LinearLayout initToolbar(Context context) {
        statsBarHeight = DisplayUtils2.getStatusBarHeight(getActivity());
        // Falls back to 24 dp when the reported status bar height is 0.
        if (statsBarHeight == 0) {
            statsBarHeight = DisplayUtils2.dpToPx(24.0f);
        }
        int height = DisplayUtils2.dpToPx(16.0f);
        LinearLayout toolbarContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hp_category_detail_toolbar_layout, null);
        // The toolbar starts with a transparent background and fully transparent content.
        // changeBanner fades both in as the header collapses.
        toolbarContainer.setBackground(new ColorDrawable(0));
        toolbarContainer.setPadding(0, 0, 0, height);
        mTitleView = toolbarContainer.findViewById(R.id.hp_toolbar_title);
        mToolbarContentContainer = toolbarContainer.findViewById(R.id.hp_toolbar_detail_content_container);
        mToolbarContentContainer.setAlpha(0);
        mBackIcon = toolbarContainer.findViewById(R.id.detail_back_icon);
        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return toolbarContainer;
    }

    private void initLiquidTabController(Context context) {

        LiquidPageContainer.Builder builder = new LiquidPageContainer.Builder(getContext(), getChildFragmentManager());
        builder.setEagerLoad(true);
        mToolbarContainer = initToolbar(context);

        builder.setToolbarView(mToolbarContainer);
        RecyclerView topRecyclerView = initTopRecyclerView(context);
        topRecyclerView.setPadding(0, 0, 0, 0);
        builder.setHeaderView(topRecyclerView);
        // Registers TopSpacerCell under the name tphcategory_detail_head_empty for the container's
        // cells.
        builder.addNamedDecorator("tphcategory_detail_head_empty", TopSpacerCell.class);

        initTabBar(context);
        builder.setTabView(tabBarLayout);
        builder.addDecorator(new LiquidCellEventListener() {
            @Override
            public void handleCellEvent(@NonNull LiquidFeedFragment feedFragment,
                                        @NonNull View view,
                                        @NonNull Object[] params,
                                        @Nullable BaseCell cell) {
                // params[0] names the event and params[1] is the clicked filter key. Clicking the
                // filter that is already set to true returns early, so a filter cannot be turned
                // off by clicking it again.
                if ("filter_clicked".equalsIgnoreCase((String) params[0])) {
                    String clickedFilter = (String) params[1];
                    boolean isFilterSelected = !cell.l.getBooleanValue(clickedFilter);

                    if (!isFilterSelected) {
                        return;
                    }

                    // Clears the previous selection before marking the new one. Before any click,
                    // "complex" is the key reset. Example: the first click on "price" writes
                    // complex=false and price=true, then sets filterSelectedKey to "price".
                    if (!TextUtils.isEmpty(filterSelectedKey)) {
                        cell.l.put(filterSelectedKey, "false");
                    } else {
                        cell.l.put("complex", "false");
                    }

                    cell.l.put(clickedFilter, String.valueOf(isFilterSelected));

                    filterSelectedKey = clickedFilter;
                    // Redraws the cell, scrolls the feed up and reloads its first page. The
                    // decoration below adds sort=price to that reload.
                    feedFragment.updateCell(cell);
                    feedFragment.scrollToTop();
                    feedFragment.requestFirstPage();

                    HashMap<String, String> args = new HashMap<>();
                    args.put("sort", clickedFilter);
                    EventTrackUtils.trackClickEvent(UT_PAGE_NAME, "filter", args);
                }
            }
        });

        liquidTabController = builder
                .setBizId(NAMESPACE)
                .build();

        liquidTabController.getToolbar().setAccelerate(1f);

        liquidTabController.getToolbar().addCollapsingListener(new CollapsingListener() {
            @Override
            public void onCollapseProgress(float offsetRatio) {
                // With hideBanner set, progress is pinned to 1, so the toolbar stays white and its
                // content fully visible whatever the scroll offset.
                if (hideBanner) {
                    changeBanner(1);
                } else {
                    changeBanner(offsetRatio);
                }
            }
        });
        liquidTabController.getLayout().getAppBarLayout().addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the IDLE and COLLAPSED states change setVisible2. Any other state leaves
                // the last value in place.
                if (State.IDLE == state) {
                    //展开状态
                    liquidTabController.setVisible2(false);
                } else if (State.COLLAPSED == state) {
                    // 折叠状态
                    liquidTabController.setVisible2(true);
                }
            }
        });

        // The controller's layout sits inside the refresh layout, and over-pull is turned off.
        refreshLayout.addView(liquidTabController.getLayout());
        refreshLayout.setEnableOverPull(false);
        tabBarLayout.bindViewPager(liquidTabController.getLayout().getViewPager());
        // The offscreen page limit comes from the stored value. processExtra may overwrite that
        // value from the server, and the new limit is read on the next build.
        liquidTabController.getLayout().getViewPager().setOffscreenPageLimit(FrontPageSpUtil.getOffscreenPageLimit());
        ViewPager viewPager = liquidTabController.getLayout().getViewPager();
        viewPager.setPadding(0, 0, 0, 0);

        // The anonymous callback holds a reference to this fragment, so it stays registered until
        // onDestroy removes it. It adds the current filter as "sort" to each first-page request.
        // When params is null, it starts from an empty map.
        LiquidBestPracticeRegistry.getInstance().putFeedCallback(NAMESPACE, new LiquidFeedFragment.FirstPageRequestDecoration() {
            @Override
            public HashMap<String, String> decorateFirstPageRequest(HashMap<String, String> params) {
                if (params == null) {
                    params = new HashMap<>();
                }
                if (!TextUtils.isEmpty(filterSelectedKey)) {
                    params.put("sort", filterSelectedKey);
                }
                return super.decorateFirstPageRequest(params);
            }

            @Override
            public String buildCacheKey(HashMap<String, String> requestParams) {
                // The cache key joins bizType and liquidName. A missing value becomes "null" in
                // the string, for example "a" plus null gives "anull".
                return requestParams.get("bizType") + requestParams.get("liquidName");
            }
        });

    }

    private void changeBanner(float progress) {
        // Maps progress from 0 to 1 onto alpha from 0 to 255 by truncation. For example, 0.5 gives
        // 127. Text and icon use dark grey 17,17,17 and the background uses white, both at that
        // alpha.
        int alpha = (int) (progress * 255);
        int fontColor = Color.argb(alpha, 17, 17, 17);
        int backgroundColor = Color.argb(alpha, 255, 255, 255);
        mToolbarContainer.setBackgroundColor(backgroundColor);
        mBackIcon.setColorFilter(fontColor);
        mToolbarContentContainer.setAlpha(progress);
    }

    @Override
    public void onDestroy() {
        // Removes the feed callback registered under NAMESPACE before the base teardown, so the
        // registry stops holding this fragment.
        LiquidBestPracticeRegistry.getInstance().removeEntry(NAMESPACE);
        super.onDestroy();
    }

    private void initTabBar(Context context) {
        tabBarLayout = new MallPageTabLayout(context);
    }

    private RecyclerView initTopRecyclerView(Context context) {
        MaxRecyclerView recyclerView = new MaxRecyclerView(context);

        getPresenter();
        // Builds the header container named category_detail_head on the MaxRecyclerView.
        // renderTopRecyclerView later fills it through topLayoutContainer.
        TangramContainer.Builder builder = new TangramContainer.Builder(context, "category_detail_head");

        builder.setRecyclerView(recyclerView);
        builder.setItemClickListener(new ClickListenerHolder.ItemClickListener() {

            @Override
            public void onItemClick(@NonNull View view, @NonNull Object[] typeData, @Nullable BaseCell parent) {

                // Any click within 500 ms of the last accepted one is ignored. An accepted click
                // only updates mLastTimeStamp.
                if (typeData == null) {
                    return;
                }

                // 500ms 内的重复点击忽略
                if (System.currentTimeMillis() - mLastTimeStamp < 500) {
                    return;
                }
                mLastTimeStamp = System.currentTimeMillis();
            }
        });
        topLayoutContainer = builder.build();

        return recyclerView;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Shows the refreshing state only if the layout is not already refreshing, so a second
        // call does not restart it.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.refreshing();
        }
    }

    private void refresh() {
        loadData();
        // Reloads the header through the presenter, then resets the tab feeds to their first page.
        liquidTabController.resetToFirstPage();
    }

    @Override
    public CategoryDetailHeadLiquid createPresenter() {
        return new CategoryDetailHeadLiquid();
    }


    @Override
    public void renderTopRecyclerView(JSONArray objects, boolean endLoadMore) {
        // Replaces the header cards with the new array. It also shows the tab bar divider again,
        // which showLoading hides.
        topLayoutContainer.setCardsFromArray(objects);
        tabBarLayout.showDivider();
        if (objects != null && objects.size() > 0 && objects.getJSONObject(0) != null &&
                objects.getJSONObject(0).containsKey("items") && objects.getJSONObject(0).getJSONArray("items") != null) {
            objects.getJSONObject(0).getJSONArray("items").size();
        }
    }


    public void showErrorView() {
        // Creates the error view only once and adds it to mContainer with a 100 dp top margin on a
        // white background. Later calls just make it visible again.
        if (errorView == null) {
            errorView = ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry shows the spinner, reloads the header and the tabs, then hides the
                    // error view until the next failure.
                    showLoading();
                    refresh();
                    errorView.setVisibility(View.GONE);
                }
            }, "TPHMallCategoryDetailActivity");
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, DisplayUtils2.dpToPx(100.0f), 0, 0);
            errorView.setBackgroundColor(Color.WHITE);
            mContainer.addView(errorView, lp);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }

    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
        tabBarLayout.hideDivider();
        Log.e(TAG, "showLoading");
    }

    @Override
    public void requestEnd(boolean success, boolean pullRefresh) {

        if (!pullRefresh && refreshLayout != null) {
            refreshLayout.finishRefresh();
        }

        // Stops and hides the spinner after each request. A failed request then shows the error
        // view.
        if (loadingView != null) {
            loadingView.cancelAnimation();
            loadingView.setVisibility(View.GONE);
        }

        if (!success) {

            showErrorView();
        }
    }

    @Override
    public void processExtra(JSONObject extra, boolean pullRefresh) {

        // Each key in extra is optional. Missing keys leave the current state unchanged, so
        // currentTabIndex keeps its earlier value if headerTabIndex is absent.
        if (extra == null) {
            return;
        }

        if (extra.containsKey("offscreenPageLimit")) {
            // Stores the page limit for later builds. The ViewPager that already exists keeps the
            // limit it got in initLiquidTabController.
            FrontPageSpUtil.setOffscreenPageLimit(extra.getIntValue("offscreenPageLimit"));
        }

        // 设置头部 TAB 下标
        if (extra.containsKey("headerTabIndex")) {
            currentTabIndex = extra.getIntValue("headerTabIndex");
        }

        // Sets and shows the title only when extra holds a non-empty one.
        if (!TextUtils.isEmpty(extra.getString("title"))) {
            mTitle = extra.getString("title");
            mTitleView.setText(mTitle);
            mTitleView.setVisibility(View.VISIBLE);
        }
        List<TabItem> tabsData = new ArrayList<>(5);
        List<LiquidRequestInfo> requestInfoList = new ArrayList<>(5);
        JSONArray sectionTabs = extra.getJSONArray("headerTabs");
        if (sectionTabs != null && sectionTabs.size() > 0) {
            int size = sectionTabs.size();

            // Builds one TabItem and one LiquidRequestInfo per tab, in the same order, so the tab
            // list and the request list stay index-aligned.
            for (int i = 0; i < sectionTabs.size(); i++) {
                TabItem tabItem = new TabItem(sectionTabs.getJSONObject(i));
                tabsData.add(tabItem);
                LiquidRequestInfo info = new LiquidRequestInfo();
                // H5 tabs use their content URL as the request key. Any other tab gets the API
                // name "category_detail" plus its index, its msCode as version, and its request
                // params turned into string headers, with caching allowed. Example: three tabs get
                // category_detail0, category_detail1 and category_detail2.
                if (LiquidRequestInfo.TYPE.H5 == tabItem.getContentType()) {
                    info.setType(LiquidRequestInfo.TYPE.H5);
                    info.setKey(tabItem.getContentUrl());
                } else {

                    HashMap<String, String> mapParams = new HashMap<>();
                    for (String key : tabItem.getRequestParams().keySet()) {
                        // String.valueOf turns a null parameter value into the text "null".
                        mapParams.put(key, String.valueOf(tabItem.getRequestParams().get(key)));
                    }

                    info.setApiName("category_detail" + i);
                    info.setVersion(tabItem.getMsCode());
                    info.setHeaders(mapParams);
                    info.setAllowCache(true);
                }

                requestInfoList.add(info);
            }

            // 一个tab的时候，隐藏tablayout
            if (size <= 1 && tabBarLayout != null) {
                ViewGroup.LayoutParams lp = tabBarLayout.getLayoutParams();
                if (lp != null) {
                    lp.height = 0;
                } else {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                tabBarLayout.setLayoutParams(lp);
            }

            tabBarLayout.bindData(tabsData);
            // Binds the tab data and replaces the page requests. Both must happen before the index
            // jump below, so the requested page exists.
            liquidTabController.updateRequests(requestInfoList);

            // viewPager默认是第一个item，需要跳转到业务指定index
            if (currentTabIndex > 0 && liquidTabController.getLayout() != null && liquidTabController.getLayout().getViewPager() != null) {
                liquidTabController.getLayout().getViewPager().setCurrentItem(currentTabIndex);
            }
        }
    }

    private void loadData() {
        // The results come back asynchronously through renderTopRecyclerView, processExtra and
        // requestEnd.
        getPresenter().loadData(requestParams);
    }

    @Override
    public CategoryDetailHeadLiquid.CategoryDetailHeadCallback getUi() {
        return this;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Records leaving the page under UT_PAGE_NAME with spm-b cateDetail, and onSupportVisible
        // below records entering it.
        EventTrackUtils.trackPageEvent(getActivity(), UT_PAGE_NAME, false, SPMB);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventTrackUtils.trackPageEvent(getActivity(), UT_PAGE_NAME, true, SPMB);
    }
}
