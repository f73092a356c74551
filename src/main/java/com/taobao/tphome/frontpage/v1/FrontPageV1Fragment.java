/*
 * Builds a home screen and keeps it in sync. The screen is a pull-to-refresh layout that wraps a
 * collapsing page container, which holds a toolbar, a top card list and a tab bar over a pager of
 * feed pages. Top data comes from a cold-start helper (cached data and a preload request) and from
 * the presenter. It arrives in renderTopRecyclerView and processExtra, which fill the top cards
 * and turn the "headerTabs" array into tab items and one request per pager page. Pull-to-refresh,
 * login or logout broadcasts and state hub events all lead back to the presenter's fetchTopData.
 * Lifecycle callbacks pause or resume top video, container visibility and card refresh.
 */
package com.taobao.tphome.frontpage.v1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lueext.executor.CommonDataExecutor;
import com.alibaba.lueext.utils.UtCustomHitSender;
import com.alibaba.liquidue.LiquidUEEngine;
import com.taobao.android.cmykit.ExposureTracker;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.bestpractice.CollapsingListener;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidPageContainer;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;
import com.taobao.homeai.liquid_ext.bestpractice.MaxRecyclerView;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidBestPracticeRegistry;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidPageController;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.common.launcher.LauncherStageTime;
import com.taobao.tphome.frontpage.component.FrontPageTabLayout;
import com.taobao.tphome.frontpage.model.TabItem;
import com.taobao.tphome.frontpage.util.FrontPageConstants;
import com.taobao.tphome.frontpage.util.FrontPageSpUtil;
import com.taobao.tphome.frontpage.util.FrontPageTrackUtil;
import com.taobao.tphome.frontpage.util.PreLoadable;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.ut.mini.UTPageHitHelper;
import com.youku.asyncview.AsyncViewHelper;

import app.support.ActivityTracker;
import app.support.ClickEventHandler;
import app.support.HomeTopVideoPlugin;
import app.support.HomeVideoPlugin;
import app.support.JyjBannerWidget;
import app.support.StateListener;
import app.support.TangramContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FrontPageFragment
 */
public class FrontPageV1Fragment extends BaseFragment<TopDataLoader, TopDataLoader.TopDataView> implements PreLoadable,TopDataLoader.TopDataView,StateListener{


    public static final String TAG = "FrontPageFragment";

    /**
     * Kept across onCreateView calls, so later calls return the same view tree. It comes either
     * from the async view helper or from synchronous inflation.
     */
    private ViewGroup rootView;
    private NestedRefreshLayout refreshLayout;
    private FrontPageTabLayout tabBarLayout;
    /**
     * Stays null until initLiquidTabController runs. onCreateView uses its null state to decide
     * whether the rest of the setup is still missing.
     */
    private LiquidPageContainer liquidTabController;

    /**
     * Holds top data loaded before the view exists. preLoad and setPreloadData render from it, and
     * processExtra reads its network data for the first tab.
     */
    private ColdStartHelper coldStartHelper = new ColdStartHelper();
    private HomeTopVideoPlugin homeTopVideoPlugin;

    /**
     * Created in initToolbar, which the builder calls before build. This means the collapsing
     * listener always finds it set.
     */
    private ColorDrawable toolbarBackground;


    /**
     * Last unread count taken from the state hub. It starts at 0, so a first update of 0 does not
     * show the message dot.
     */
    private int messageUnreadCount;

    /**
     * Click handler for top cards. Its host is set in initTopRecyclerView before the container is
     * built.
     */
    private ClickEventHandler frontPageClickListener = new ClickEventHandler();

    /**
     * Built in initTopRecyclerView. The click host's createView and the app bar video callbacks
     * read it afterwards.
     */
    private TangramContainer topLayoutContainer;



    /**
     * Preloading runs at most once per instance, gated by hasPreloadData. setPreloadData runs on
     * every call, so cached top data is rendered again each time the view is created.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once; later calls hand back the same root. initView runs
        // only while the page container does not exist yet, so listeners and receivers are
        // registered once.
        if (rootView == null) {
            // Tries a view the async helper may have built ahead of time from the same layout id.
            // A null helper or a null view falls back to inflateView.
            if (AsyncViewHelper.getInstance(getContext()) != null) {
                rootView = (ViewGroup) AsyncViewHelper.getInstance(getContext()).findView(2131493614);
            }
            if (rootView == null) {
                Log.e("AsyncViewHelper","FrontPageFragment onCreateView rootView == null");
                // 异步创建失败
                inflateView(getContext());
            }else {
                Log.e("AsyncViewHelper","FrontPageFragment onCreateView AsyncViewHelper Success!!!!!!!");
            }
            initView(getContext());
        }else {
            // A root that exists without its page container gets the rest of its setup through
            // preloadOtherViews.
            if (liquidTabController == null) {
                preloadOtherViews(getContext());
            }
            Log.e("AsyncViewHelper","FrontPageFragment onCreateView TPAsyncViewHelper Success!!!!!!!");
        }

        // preLoad sets hasPreloadData itself, so an earlier external preLoad call makes this step
        // skip.
        if (!hasPreloadData) {
            Log.e(TAG,"onCreateView: not hasPreloadData. do preload()");
            preLoad();
        }
        setPreloadData();


        // Runs on every view creation, passing the hosting activity.
        ActivityTracker.getInstance().onActivityCreated(getActivity());
        return rootView;
    }

    /**
     * 初始化其他页面控件并记录耗时
     */
    public void preloadOtherViews(Context context){
        // Measures how long initView takes on the calling thread and logs that time with the
        // thread name.
        long now = System.currentTimeMillis();
        initView(context);
        Log.e("AsyncViewHelper","preloadOtherViews " + Thread.currentThread().getName() + "====" + ((System.currentTimeMillis() - now)));
    }

    /**
     * The refresh layout must exist first, because initLiquidTabController adds the container's
     * layout into it. Calling this twice would register the receivers and listeners twice.
     */
    private void initView(Context context) {
        initRefreshLayout(context);
        initLiquidTabController(context);
        registerBroadcastReceiver(context);
        LiquidUEEngine.getInstance().registerExecutor("common_data_executor",new CommonDataExecutor());
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The broadcast is posted on the view's message queue 50 ms after lazy init, and only when
        // the fragment already has a view.
        if (getView() != null){
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent("appMainBootFinished");
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                }
            },50);
        }
        super.onLazyInitView(savedInstanceState);
    }

    private void inflateView(Context context) {
        // The layout is inflated with a null parent, so no parent layout params are applied to the
        // root.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(2131493614, null);
    }

    /**
     * 注册广播
     */
    private void registerBroadcastReceiver(Context context) {
        // Each of these three registrations has a matching unregister in onDestroy.
        LoginHelper.getInstance().registerLoginReceiver(receiver);

        StateHubManager.getInstance().registerListener("pushEvent","myHouseDesignStateChanged",stateListener);

        // The fragment itself listens on the "context" scope, and onStateUpdate handles it.
        StateHubManager.getInstance().registerListener("context","SystemNotifyPortalView",this);
    }

    /**
     * Ignores intents meant for other processes and auto-login events.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!LoginHelper.getInstance().isCurrentProcessIntent(intent)){
                return;
            }
            // 自动登录不刷新页面
            String loginTypeStr = intent.getStringExtra("loginType");
            if ("autologin".equals(loginTypeStr)) {
                return;
            }
            if ("NOTIFY_LOGIN_CANCEL".equals(intent.getAction())) {
            } else if ("NOTIFY_LOGIN_SUCCESS".equals(intent.getAction())) {
                // Login success and logout both call refresh, which reloads top data and returns
                // the pager to the first tab.
                refresh();
            } else if ("NOTIFY_LOGOUT".equals(intent.getAction())) {
                refresh();
            }
        }
    };
    private StateListener stateListener = new StateListener() {
        @Override
        public void onStateUpdate(String scope, Object value) {
            // A design-state push reloads only the top data. Unlike refresh, it does not reset the
            // tab or report component performance.
            if ("myHouseDesignStateChanged".equals(scope)){
                getPresenter().fetchTopData();
            }
        }
    };

    /**
     * The toolbar, header list and tab bar must all exist before build. The collapsing and offset
     * listeners rely on toolbarBackground, homeTopVideoPlugin and topLayoutContainer being set by
     * the calls above.
     */
    private void initLiquidTabController(Context context) {
        LiquidPageContainer.Builder builder = new LiquidPageContainer.Builder(getContext(), getChildFragmentManager());
        builder.setToolbarView(initToolbar(context));
        builder.setHeaderView(initTopRecyclerView(context));

        initTabBar(context);
        builder.setTabView(tabBarLayout);

        // 注册插件
        builder.addDecorator(HomeVideoPlugin.class);
        builder.addDecorator(ExposureTracker.class);
        // 创建LiquidTabController
        liquidTabController = builder.build();

        // 设置 toolbar 折叠动画加速度
        liquidTabController.getToolbar().setAccelerate(3);
        liquidTabController.getToolbar().addCollapsingListener(new CollapsingListener() {
            @Override
            public void onCollapseProgress(float progress) {
                // The toolbar reaches full opacity at half collapse. For example, progress 0.25
                // gives 255 * 0.5 = 127.5, cast to 127, and anything above 0.5 stays at 255.
                if (progress <= 0.5) {
                    toolbarBackground.setAlpha((int) (255 * progress * 2));
                } else {
                    toolbarBackground.setAlpha(255);
                }
            }
        });
        // When expanded, the listener calls setVisible2(false) and lets the top video resume. When
        // collapsed or scrolling, it pauses the video, and collapsing also calls
        // setVisible2(true).
        liquidTabController.getLayout().getAppBarLayout().addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.e("OnOffsetChangedListener", "onStateChanged: " + state);
                if (State.EXPANDED == state) {
                    liquidTabController.setVisible2(false);
                    homeTopVideoPlugin.onScrollIdle(topLayoutContainer);
                } else if (State.COLLAPSED == state) {
                    homeTopVideoPlugin.pausePlayback();
                    liquidTabController.setVisible2(true);
                } else if (State.IDLE == state) {
                    homeTopVideoPlugin.onScrollIdle(topLayoutContainer);
                }else if (AppBarStateChangeListener.State.SCROLL == state){
                    // 滑动时停止视频播放
                    homeTopVideoPlugin.pausePlayback();
                }
            }
        });
        // The whole container sits inside the refresh layout, so a pull on the page triggers
        // refresh.
        refreshLayout.addView(liquidTabController.getLayout());
        tabBarLayout.bindViewPager(liquidTabController.getLayout().getViewPager());
        // The limit is read from saved preferences, which processExtra writes from
        // "offscreenPageLimit". A new value only takes effect the next time the container is
        // built.
        liquidTabController.getLayout().getViewPager().setOffscreenPageLimit(FrontPageSpUtil.getOffscreenPageLimit());

        liquidTabController.getLayout().getViewPager().setPadding(0, DisplayUtils2.dpToPx(16), 0, 0);

        // The callback is set on the registry singleton, so it applies to every feed that reads it
        // from there, not only this fragment's pages.
        LiquidBestPracticeRegistry.getInstance().setFeedCallback(createFeedCallback());
    }

    private static LiquidFeedFragment.FirstPageRequestDecoration createFeedCallback() {
        return new LiquidFeedFragment.FirstPageRequestDecoration() {
            @Override
            public String buildCacheKey(HashMap<String, String> originHeaders) {
                // The key is the two header values joined with no separator; for example, bizType
                // "a" and liquidName "b" give "ab". A missing header is concatenated as the text
                // "null".
                return originHeaders.get("bizType") + originHeaders.get("liquidName");
            }


        };


    }

    /**
     * When the reported status bar height is 0, 24 dp is used instead. The padding is 16 dp at the
     * sides, 16 dp plus the status height at the top and 11 dp at the bottom.
     */
    @SuppressLint("NewApi")
    private FrameLayout initToolbar(Context context) {
        int statusHeight = DisplayUtils2.getStatusBarHeight(getActivity());
        statusHeight = statusHeight == 0 ? DisplayUtils2.dpToPx(24) : statusHeight;
        int start = DisplayUtils2.dpToPx(16);
        FrameLayout view = (FrameLayout) LayoutInflater.from(getContext()).inflate(2131493562, null);
        toolbarBackground = new ColorDrawable(Color.WHITE);
        // The toolbar starts fully transparent over the header, and the collapsing listener raises
        // its alpha.
        toolbarBackground.setAlpha(0);
        view.setBackground(toolbarBackground);
        view.setPadding(start, start + statusHeight, start, DisplayUtils2.dpToPx(11));

        view.findViewById(2131363780);
        View searchView = view.findViewById(2131363778);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(), "Search", null);
                Nav.from(getActivity()).toUri("tphome://m.tphome.com/searchHome");
            }
        });
        view.findViewById(2131363777).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrontPageTrackUtil.trackClick("ScanQrcode",null);
                Nav.from(getActivity()).toUri("tphome://m.tphome.com/scancode");
            }
        });
        view.findViewById(2131363758).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrontPageTrackUtil.trackClick("Cart",null);
                Nav.from(getActivity()).toUri(FrontPageConstants.getShoppingCartUrl()+"?needLogin=true"); // 跳转购物车
            }
        });
        // newMessageTip stays null until this runs, which is why onStateUpdate checks it for null.
        newMessageTip = view.findViewById(2131363774);
        view.findViewById(2131363773).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the dot does not change messageUnreadCount, so the dot reappears only
                // when a later update brings a different count.
                newMessageTip.setVisibility(View.INVISIBLE);
                FrontPageTrackUtil.trackClick("Message",null);
                Nav.from(getActivity()).toUri("ihome://m.tphome.com/message"); // 消息页面
            }
        });
        return view;

    }

    private View newMessageTip;

    private void initRefreshLayout(Context context) {
        refreshLayout = (NestedRefreshLayout) rootView.findViewById(2131363776);
        refreshLayout.setRefreshView(new HPRefreshHeader(context));
        // The refresh animation started by a pull is ended in requestEnd, through finishRefresh.
        refreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            @Override
            public boolean onPullRefresh() {
                refresh();
                return false;
            }
        });
    }

    private void initTabBar(Context context) {
        tabBarLayout = new FrontPageTabLayout(context);
    }

    private RecyclerView initTopRecyclerView(Context context) {
        // The app bar listener and the visibility callbacks use this plugin, so it has to be
        // created here, before build.
        homeTopVideoPlugin = new HomeTopVideoPlugin();
        MaxRecyclerView topRecycler = new MaxRecyclerView(context);

        TangramContainer.Builder builder = new TangramContainer.Builder(context, "frontpage_top_6B");
        builder.addService(homeTopVideoPlugin);
        builder.setRecyclerView(topRecycler);

        // 注册自定义cell
        builder.registerNode("TPHomeJYJInnerBanner", new JyjBannerWidget.JyjBannerBuilder());

        // The host sends card refresh requests to this fragment's refresh, builds cell views
        // through topLayoutContainer, and uses the activity's decor view root as the container.
        frontPageClickListener.setHost(new ClickEventHandler.ClickHost() {
            @Override
            public void refresh() {
            FrontPageV1Fragment.this.refresh();
            }

            @Override
            public View createView(BaseCell cell) {
                return topLayoutContainer.createView(cell);
            }

            @Override
            public ViewGroup getContainer() {
                // This needs an attached activity; getActivity returns null once the fragment is
                // detached.
                return (ViewGroup) getActivity().getWindow().getDecorView().getRootView();
            }

            @Override
            public Activity getActivity() {
                return FrontPageV1Fragment.this.getActivity();
            }

        });

        builder.setItemClickListener(frontPageClickListener);

        topLayoutContainer = builder.build();
        coldStartHelper.setFromCache(true);
        return topRecycler;
    }

    @Override
    public void onAttach(Context context) {
        // The attach time is stored in the launcher stage field before the superclass runs its
        // attach logic.
        LauncherStageTime.TAB1_ONATTACH_TIME = System.currentTimeMillis();
        super.onAttach(context);
    }

    private void processFeedFirstPageData(JSONObject response) {

        JSONObject mainData = response.getJSONObject("extra"); // 底部的data
    }

    /**
     * Needs liquidTabController, which exists once initView has run. Every caller of this method
     * is registered during or after that setup.
     */
    private void refresh() {
        this.getPresenter().fetchTopData();
        recordComponentPerf();
        // 用于回到第一个Tab
        liquidTabController.resetToFirstPage();
    }

    /**
     * 上报Liquid组件性能
     */
    private void recordComponentPerf() {
        // Reports only the first page, and only when it is a feed fragment with a layout
        // container. Each averaged cell key is sent as its own custom hit; for example, averages
        // {cellA: 12.5} send one hit with cellA -> "12.5".
        if (liquidTabController != null && liquidTabController.getPages() != null
                && liquidTabController.getPages().size() != 0){
            LiquidPageController liquidPageController = liquidTabController.getPages().get(0);
            if (liquidPageController instanceof LiquidFeedFragment){
                if (((LiquidFeedFragment) liquidPageController).getLayoutContainer() != null){
                    Map<String, Double> feedPerfData = ((LiquidFeedFragment) liquidPageController).getLayoutContainer().getCellCache().averages();
                    for (String key : feedPerfData.keySet()){
                        UtCustomHitSender.sendCustomHit("Liquid_UE", 19999, "component_perf", Collections.singletonMap(key, String.valueOf(feedPerfData.get(key))));
                    }
                }
            }
        }

    }

    @Override
    public TopDataLoader createPresenter() {
        return new TopDataLoader();
    }

    @Override
    public void renderTopRecyclerView(JSONArray arr, boolean isCache) {
        Log.e(TAG, "renderTopRecyclerView: " + System.currentTimeMillis());
        // The cards are replaced whether the data came from cache or not; isCache is not used
        // here.
        topLayoutContainer.setCardsFromArray(arr);

    }
    @Override
    public void processExtra(JSONObject extra,boolean isCache) {
        // The offscreen limit is saved before the headerTabs check, so it is stored even when no
        // tabs arrive.
        if (extra == null) {return;}
        if (extra.containsKey("offscreenPageLimit")) {
            FrontPageSpUtil.setOffscreenPageLimit(extra.getIntValue("offscreenPageLimit"));
        }
        List<TabItem> mTabData = new ArrayList<>(5);
        List<LiquidRequestInfo> liquidRequestInfo = new ArrayList<>(5);
        JSONArray data = extra.getJSONArray("headerTabs");
        if (data == null) {
            return;
        }
        // Builds tab items and page requests in the same order, one of each per tab. For example,
        // an H5 tab followed by a native tab gives a request keyed by URL and then one named
        // "home_content1".
        for (int i = 0; i < data.size(); i++) {
            TabItem item = new TabItem(data.getJSONObject(i));
            mTabData.add(item);

            // 构造底部bands的请求
            LiquidRequestInfo info = new LiquidRequestInfo();
            if (LiquidRequestInfo.TYPE.H5 == item.getContentType()) {
                info.setType(LiquidRequestInfo.TYPE.H5);
                info.setKey(item.getContentUrl());
            } else {
                // 构造 header
                HashMap<String, String> headers = new HashMap<>();
                for (String key : item.getRequestParams().keySet()) {
                    // Header values go through String.valueOf, so the number 3 becomes "3" and a
                    // null value becomes "null".
                    headers.put(key,String.valueOf(item.getRequestParams().get(key)));

                }
                // The API name depends on the tab's position, so reordering tabs changes which
                // name each page gets.
                info.setApiName("home_content" + i);
                info.setVersion(item.getMsCode());
                info.setHeaders(headers);
                info.setAllowCache(true); // 开启缓存
                // Cold-start network data is attached only to index 0, and only when that first
                // tab is not H5.
                if (coldStartHelper.getNetData() != null && i == 0) {
                    processFeedFirstPageData(coldStartHelper.getNetData());
                    info.setParams(coldStartHelper.getNetData());
                    FrontPageSpUtil.saveFirstTabParams(info.getHeaders());
                }
            }
            liquidRequestInfo.add(info);
        }
        // The tab bar and the request list are updated together, so tab i matches page i.
        tabBarLayout.bindData(mTabData); // tabBar 初始化
        liquidTabController.updateRequests(liquidRequestInfo);

    }

    @Override
    public void requestEnd(boolean isSuccess) {
        // Ends the refresh animation on both success and failure, and shows a toast only on
        // failure.
        refreshLayout.finishRefresh();
        if (!isSuccess){
            Toast.makeText(getContext(),"请求失败，请稍后重试",Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoading() {

    }

    public void showErrorView() {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Starts the refresh animation only when it is not already running, so the start is not
        // triggered twice.
        if (!refreshLayout.isRefreshing()){
            refreshLayout.refreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the container, then undoes the registrations made in registerBroadcastReceiver.
        if (liquidTabController != null) {
            liquidTabController.destroy();
        }
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LoginHelper.getInstance().unregisterLoginReceiver(receiver);
        StateHubManager.getInstance().unregisterListener("pushEvent","myHouseDesignStateChanged",stateListener);
        StateHubManager.getInstance().unregisterListener("context","SystemNotifyPortalView",this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: card refresh and container visibility are turned on here and off there.
        if (topLayoutContainer != null){
            topLayoutContainer.setRefreshEnabled(true);
        }
        if (liquidTabController != null){
            liquidTabController.setVisible2(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topLayoutContainer != null){
            topLayoutContainer.setRefreshEnabled(false);
        }
        if (liquidTabController != null){
            liquidTabController.setVisible2(false);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reports the page as shown. Together with onSupportInvisible, this sends paired show and
        // hide events.
        EventTrackUtils.trackPageEvent(_mActivity, "Page_TPHome_HomePage", true, "b22392959");
        // The plugin is created in initTopRecyclerView, so before the view exists this step is
        // skipped.
        if (homeTopVideoPlugin != null){
            homeTopVideoPlugin.onVisibleChanged(true);
            homeTopVideoPlugin.refreshPlayback();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(_mActivity, "Page_TPHome_HomePage", false, "b22392959");
        if (homeTopVideoPlugin != null){
            homeTopVideoPlugin.onVisibleChanged(false);
            homeTopVideoPlugin.pausePlayback();
        }
    }

    /**
     * Set inside preLoad, before the asynchronous load starts, so onCreateView does not start a
     * second load.
     */
    private boolean hasPreloadData = false;
    @Override
    public void preLoad() {
        String startMessage = "preLoad start. " + System.currentTimeMillis();
        hasPreloadData = true;
        // The result is rendered through getUi, which is this fragment, and the helper's own
        // isFromCache flag is passed on.
        coldStartHelper.loadTopData(new ColdStartHelper.DataCallback2() {
            @Override
            public void onResult(JSONObject data, boolean isFromCache) {
                Log.e("ColdStartHelper","onTopDataReceived." + System.currentTimeMillis());
                TopDataLoader.renderResult(getUi(), data, isFromCache);
            }
        });
    }

    private void setPreloadData() {
        Log.e("ColdStartHelper", "setPreloadData: start check." + System.currentTimeMillis());
        // Cached data here is passed to renderResult with isFromCache set to false.
        if (coldStartHelper.getCacheData() != null) {
            Log.e("ColdStartHelper", "setPreloadData: has top data and set.");
            TopDataLoader.renderResult(getUi(), coldStartHelper.getCacheData(), false);
        }
    }

    @Override
    public TopDataLoader.TopDataView getUi() {
        return this;
    }

    @Override
    public void onStateUpdate(String scope, Object value) {
        // The scope is matched case-insensitively. The dot is shown only when the count differs
        // from the stored one; for example, two updates of 3 in a row show it once and store 3.
        if ("SystemNotifyPortalView".equalsIgnoreCase(scope)) {
            if (value instanceof Integer && newMessageTip != null) {
                int unreadCount = (int) value;
                if (messageUnreadCount != unreadCount) {
                    newMessageTip.setVisibility(View.VISIBLE);
                    messageUnreadCount = unreadCount;
                }
            }
        }
    }
}
