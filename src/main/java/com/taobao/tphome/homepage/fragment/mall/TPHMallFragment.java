/*
 * Builds the mall home page as a pull-to-refresh layout that wraps a collapsing container. The
 * container holds a toolbar, a header list of cards rendered through a Tangram container, and a
 * tab bar bound to a view pager of feed pages. onCreateView first reads the "secondPage" argument,
 * then builds the views, then asks the presenter to load data. The presenter answers through
 * renderTopRecyclerView with header cards, processExtra with tab definitions, and requestEnd when
 * the request finishes. Collapse progress fades in the toolbar background, and the app bar's
 * expanded or collapsed state starts or stops header video playback. As a second-level page, the
 * toolbar is hidden and the header padding is removed.
 */
package com.taobao.tphome.homepage.fragment.mall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.bestpractice.CollapsingListener;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidPageContainer;
import com.taobao.homeai.liquid_ext.bestpractice.MaxRecyclerView;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidBestPracticeRegistry;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.router.annotation.RouterRule;
import com.taobao.tphome.R;
import com.taobao.tphome.frontpage.util.FrontPageSpUtil;
import com.taobao.tphome.frontpage.v1.AppBarStateChangeListener;
import com.taobao.tphome.mallcategory.tablayout.MallPageTabLayout;
import com.taobao.tphome.mallcategory.tablayout.TabItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.support.TangramContainer;

/**
 * 商城首页
 */
@RouterRule("tphome://m.tphome.com/mall")
public class TPHMallFragment extends BaseFragment<MallHeadLiquidFragment, MallHeadLiquidFragment.MallHeadCallback> implements MallHeadLiquidFragment.MallHeadCallback {

    private static final String UT_PAGE_NAME = "Page_Mall";
    private static final String SPMB = "b91662000";

    public static final String TAG = "TPHMallFragment";

    /**
     * White background behind the toolbar, whose alpha follows collapse progress. It stays null on
     * a second-level page, where the collapse listener returns before touching it.
     */
    private ColorDrawable toolbarBackground;

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The second-page flag must be read before initView, because the toolbar choice, header
        // padding and collapse behaviour all branch on it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSecondPage = bundle.getBoolean("secondPage", false);
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_mall_home, null);
        // Views are built before loadData so that the presenter callbacks find topLayoutContainer,
        // tabBarLayout and liquidTabController already set.
        initView();
        loadData();
        return rootView;
    }

    private void initView() {
        // The refresh layout must exist first, because initLiquidTabController adds the built
        // container layout into it.
        initRefreshLayout(getContext());
        initLiquidTabController(getContext());
    }

    /**
     * 初始化下拉刷新view
     */
    private void initRefreshLayout(Context context) {
        refreshLayout = (NestedRefreshLayout) rootView.findViewById(R.id.idMallRefreshLayout);
        refreshLayout.setRefreshView(new HPRefreshHeader(context));
        refreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            @Override
            public boolean onPullRefresh() {
                Log.e(TAG, "onRefresh:");
                // Reloads the header data and sends the tab container back to its first page.
                refresh();
                return false;
            }
        });
    }

    private NestedRefreshLayout refreshLayout;

    /**
     * Despite its name, this holds the status bar height plus 16dp of toolbar padding once
     * initToolbar runs; it stays 0 on a second-level page.
     */
    private int statsBarHeight;
    private View toolbarRightView;

    /**
     * 初始化Toolbar
     */
    @SuppressLint("NewApi")
    private FrameLayout initToolbar(Context context) {
        // A second-level page gets a plain toolbar with no status bar padding, background or click
        // handlers, and the caller also hides it.
        if (mSecondPage) {
            return (FrameLayout) LayoutInflater.from(context).inflate(R.layout.second_mall_toolbar, null);
        }
        statsBarHeight = DisplayUtils2.getStatusBarHeight(getActivity());
        // When the status bar height comes back as 0, 24dp is used instead, so the toolbar top
        // padding becomes 24dp + 16dp = 40dp, converted to pixels.
        if (statsBarHeight == 0) {
            statsBarHeight = DisplayUtils2.dpToPx(24.0F);
        }

        int padding = DisplayUtils2.dpToPx(16.0F);

        statsBarHeight = statsBarHeight + padding;

        FrameLayout mallToolBarLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mall_toolbar, null);
        toolbarBackground = new ColorDrawable(Color.WHITE);
        mallToolBarLayout.setBackground(toolbarBackground);
        mallToolBarLayout.setPadding(padding, statsBarHeight, padding, 0);
        mallToolBarLayout.findViewById(R.id.idToolbarSearchView).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                EventTrackUtils.trackClickEvent(UT_PAGE_NAME, "clickSearch", null);
                Nav.from(getActivity()).toUri("tphome://m.tphome.com/searchHome");
            }
        });

        mallToolBarLayout.findViewById(R.id.idToolbarScan).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                EventTrackUtils.trackClickEvent(UT_PAGE_NAME, "clickScan", null);
                Nav.from(getActivity()).toUri("tphome://m.tphome.com/scancode");
            }
        });


        toolbarRightView = mallToolBarLayout.findViewById(R.id.idToolbarCart);
        toolbarRightView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                EventTrackUtils.trackClickEvent(UT_PAGE_NAME, "clickCart", null);
                Nav.from(getActivity()).toUri("https://main.m.taobao.com/cart/index.html?needLogin=true");
            }
        });

        return mallToolBarLayout;
    }

    private MallPageTabLayout tabBarLayout;
    private LiquidPageContainer liquidTabController;

    /**
     * 初始化父布局
     */
    private void initLiquidTabController(Context context) {
        LiquidPageContainer.Builder builder = new LiquidPageContainer.Builder(getContext(), getChildFragmentManager());
        builder.setEagerLoad(true);
        // initToolbar must run before the header padding below, because it is what computes
        // statsBarHeight.
        FrameLayout toolbar = initToolbar(context);
        if (mSecondPage) {
            toolbar.setVisibility(View.GONE);
        }
        builder.setToolbarView(toolbar);

        RecyclerView recyclerView = initTopRecyclerView(context);
        int indicatorHeight = DisplayUtil2.dpToPx(context, 43f);
        if (mSecondPage) {
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            // The header content leaves room at the top for the toolbar area: 43dp plus
            // statsBarHeight, e.g. 43dp + 40dp = 83dp when the status bar fallback applies.
            recyclerView.setPadding(0, indicatorHeight + statsBarHeight, 0, 0);
        }
        builder.setHeaderView(recyclerView);

        initTabBar(context);
        builder.setTabView(tabBarLayout);

        liquidTabController = builder.build();

        liquidTabController.getToolbar().setAccelerate(1.0F);
        liquidTabController.getToolbar().addCollapsingListener(new CollapsingListener() {
            @Override
            public void onCollapseProgress(float progress) {
                if (mSecondPage) {
                    return;
                }
                // Fades the background in over the first half of the collapse with alpha =
                // progress * 510, so progress 0.25 gives 127, and progress 0.5 or more gives a
                // fully opaque 255.
                if (progress <= 0.5) {
                    toolbarBackground.setAlpha((int) (progress * 255 * 2));
                } else {
                    toolbarBackground.setAlpha(255);
                }
            }
        });

        liquidTabController.getLayout().getAppBarLayout().addOnOffsetChangedListener(new AppBarStateChangeListener() {


            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.e(TAG, "onStateChanged: "+state);
                // Only the fully expanded and fully collapsed states act; intermediate states
                // leave visibility and playback unchanged. mallVideoPlugin is already set here,
                // because initTopRecyclerView ran earlier in this method.
                if (State.EXPANDED == state) {
                    //展开状态
                    liquidTabController.setVisible2(false);
                    mallVideoPlugin.startPlayback();
                } else if (State.COLLAPSED == state) {
                    //折叠状态
                    liquidTabController.setVisible2(true);
                    mallVideoPlugin.stopPlayback();
                }
            }
        });
        refreshLayout.addView(liquidTabController.getLayout());
        tabBarLayout.setTabTextSize(16);
        tabBarLayout.setTabTextNormalColor("#CCCCCC");
        tabBarLayout.bindViewPager(liquidTabController.getLayout().getViewPager());
        // Uses the limit saved by an earlier processExtra call, so a new value from the server
        // only takes effect the next time this view is built.
        liquidTabController.getLayout().getViewPager().setOffscreenPageLimit(FrontPageSpUtil.getOffscreenPageLimit());
        liquidTabController.getLayout().getViewPager().setPadding(0,DisplayUtils2.dpToPx(16.0F),0,0);
        LiquidBestPracticeRegistry.getInstance().setFeedCallback(createFeedCallback());
    }

    /**
     * The cache key for a feed's first page is bizType followed by liquidName, so "mall" and
     * "feed" give "mallfeed". A missing entry is concatenated as the text "null".
     */
    private static LiquidFeedFragment.FirstPageRequestDecoration createFeedCallback() {
        return new LiquidFeedFragment.FirstPageRequestDecoration() {
            @Override
            public String buildCacheKey(HashMap<String, String> request) {
                return request.get("bizType") + request.get("liquidName");
            }
        };
    }

    private void initTabBar(Context context) {
        tabBarLayout = new MallPageTabLayout(context);
    }

    private TangramContainer topLayoutContainer;

    private View rootView;

    /**
     * 初始化顶部功能入口
     */
    private RecyclerView initTopRecyclerView(Context context) {
        MaxRecyclerView recyclerView = new MaxRecyclerView(context);
        getPresenter();

        TangramContainer.Builder builder = new TangramContainer.Builder(context, "mall_home_head");

        FragmentActivity activity = getActivity();
        // The video plugin is added as a container service and also kept in a field, so that app
        // bar state changes and header rendering can start or stop playback.
        mallVideoPlugin = new MallVideoPlugin(activity);
        builder.addService(mallVideoPlugin);

        builder.setRecyclerView(recyclerView);

        topLayoutContainer = builder.build();
        // The plugin receives the container only after build(), because the container does not
        // exist before then.
        mallVideoPlugin.setLayoutContainer(topLayoutContainer);
        return recyclerView;
    }

    private MallVideoPlugin mallVideoPlugin;

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Starts the refresh indicator only if it is not already running, so a refresh in progress
        // is not restarted.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.refreshing();
        }
    }

    private void refresh() {
        loadData();
        liquidTabController.resetToFirstPage();
    }

    /**
     * 是否作为二级页面展示
     */

    private boolean mSecondPage = false;

    @Override
    public MallHeadLiquidFragment createPresenter() {
        return new MallHeadLiquidFragment();
    }

    @Override
    public MallHeadLiquidFragment.MallHeadCallback getUi() {
        return this;
    }

    @Override
    public void renderTopRecyclerView(JSONArray dated, boolean isleading) {
        // Replaces the header cards with the new array and then resumes video playback for them.
        topLayoutContainer.setCardsFromArray(dated);
        mallVideoPlugin.startPlayback();

    }

    public void showErrorView() {
        Log.e(TAG, "showErrorView");
    }

    public void showLoading() {
        Log.e(TAG, "showLoading");
    }

    @Override
    public void requestEnd(boolean result) {
        // The refresh indicator stops on both success and failure, but only a failure shows a
        // toast.
        refreshLayout.finishRefresh();

        if (!result) {
            Toast.makeText(getContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void processExtra(JSONObject extra, boolean failed) {
        // A null extra changes nothing.
        if (extra == null) {
            return;
        }

        if (extra.containsKey("offscreenPageLimit")) {
            // The limit is only persisted here; the live ViewPager keeps its current limit.
            FrontPageSpUtil.setOffscreenPageLimit(extra.getIntValue("offscreenPageLimit"));
        }

        List<TabItem> tabItemList = new ArrayList<>(5);
        List<LiquidRequestInfo> info = new ArrayList<>(5);


        JSONArray array = extra.getJSONArray("headerTabs");
        // Without headerTabs the tabs and requests stay as they were, although any new offscreen
        // limit has already been saved above.
        if (array == null) {
            return;
        }
        // Builds two parallel lists, where tab i in the tab bar corresponds to request i in the
        // page container.
        for (int i = 0; i < array.size(); i++) {
            TabItem item = new TabItem(array.getJSONObject(i));
            tabItemList.add(item);
            LiquidRequestInfo l = new LiquidRequestInfo();

            // H5 tabs are keyed by their content URL, while every other content type becomes a
            // cached data request.
            if (LiquidRequestInfo.TYPE.H5 == item.getContentType()) {
                l.setType(LiquidRequestInfo.TYPE.H5);
                l.setKey(item.getContentUrl());
            } else {
                HashMap<String, String> params = new HashMap<>();
                Iterator<String> iterator = item.getRequestParams().keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each request parameter value is turned into a string in the headers map, so
                    // a number 3 becomes "3".
                    params.put(key, String.valueOf(item.getRequestParams().get(key)));
                }
                // The API name is made unique per position, so the third tab gets "mall_content2".
                l.setApiName("mall_content" + i);
                l.setVersion(item.getMsCode());
                l.setHeaders(params);
                l.setAllowCache(true);
            }

            info.add(l);
        }

        tabBarLayout.bindData(tabItemList);
        liquidTabController.updateRequests(info);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(getActivity(), UT_PAGE_NAME, false, SPMB);
        // The header container is only built in onCreateView, so it can still be null when this
        // callback runs.
        if (topLayoutContainer != null) {
            topLayoutContainer.setRefreshEnabled(false);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventTrackUtils.trackPageEvent(getActivity(), UT_PAGE_NAME, true, SPMB);
        // Header refresh is enabled only while the page is visible, which mirrors the disable in
        // onSupportInvisible.
        if (topLayoutContainer != null) {
            topLayoutContainer.setRefreshEnabled(true);
        }
    }

    private void loadData() {
        // Results come back through this fragment's MallHeadCallback methods:
        // renderTopRecyclerView, processExtra and requestEnd.
        getPresenter().loadData();
    }

    /**
     * 处理feed首页的业务扩展数据
     */
    private void processFeedFirstPageData(JSONObject extra) {
        extra.getJSONObject("extra");
    }

}
