/*
 * Builds the decoration assistant home screen: a pull-to-refresh layout wraps a
 * LiquidPageContainer whose collapsing header is a Tangram container with a top video plugin, and
 * whose tab bar drives the container's pager. onLazyInitView calls refresh, which resets the
 * header to expanded, scrolls the current page to top and asks the presenter to load the header;
 * the HeaderView callbacks then fill the header cards, build one tab and one request per header
 * tab, restore the saved tab index and finish the refresh spinner. The public isExpanded flag is
 * shared by the app bar offset listener, tab selection, refresh and visibility callbacks, and
 * decides whether the header video plays and header refresh is enabled. The selected tab index is
 * saved to SharedPreferences on every tab selection and when the page becomes invisible, and each
 * selection is broadcast locally. initView must run before any refresh or plugin call, because
 * those fields are only assigned there.
 */
package com.taobao.tphome.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidPageContainer;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;
import com.taobao.homeai.liquid_ext.bestpractice.MaxRecyclerView;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidBestPracticeRegistry;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidCellEventListener;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.decoration.component.DecorationTabItem;
import com.taobao.tphome.decoration.component.DecorationTabLayout;
import com.taobao.uikit.extend.component.TBErrorView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.TangramContainer;
import app.support.HomeVideoPlugin;
import app.support.DecorationAssistantPlanPlug;
import app.support.TopVideoPlugin;

/**
 * 装修助手首页
 *
 */
public class DecorationAssistantFragment extends BaseFragment<DecorationHeaderPresenter, DecorationHeaderPresenter.HeaderView> implements DecorationHeaderPresenter.HeaderView {

    private static final String TAG = "DecorationAssistantFrag";
    private ViewGroup rootView;

    /**
     * Rebuilt on every onCreateView after the first and destroyed both then and in onDestroy; most
     * callbacks null-check it, but refresh and the error overlay methods assume it exists.
     */
    private LiquidPageContainer liquidTabController;
    /**
     * Tangram container feeding the header RecyclerView; assigned in initTopRecyclerView.
     */
    private TangramContainer topLayoutContainer;
    private NestedRefreshLayout refreshLayout;

    //首次展开图片  ture展开  false收起
    public boolean isExpanded = true;
    /**
     * Action of the local broadcast sent on each tab selection, carrying the position under
     * KEY_TAB_INDEX.
     */
    public static final String ACTION_DECORATION_ASSISTANT_TAB_CHANGE = "ACTION_DECORATION_ASSISTANT_TAB_CHANGE";

    public static final String KEY_TAB_INDEX = "tab_index";

    /**
     * Preference file and key (next constant) holding the last pager index; processExtra reads it
     * with -1 meaning nothing saved.
     */
    public static final String SHARE_PREFERENCE_DECORATION_ASSISTANT = "decoration_assistant";

    public static final String SHARE_PREFERENCE_KEY_TAB_INDEX = "tab_index";

    private DecorationTabLayout tabBarLayout;
    /**
     * Passed unchanged to every loadHeader call, from refresh and from the error view's retry.
     */
    private HashMap<String, String> mParams = new HashMap<>();
    /**
     * Created in initTopRecyclerView and registered as a service of the header container; several
     * callbacks use it without a null check, so they rely on initView having run.
     */
    private TopVideoPlugin mTopVideoPlugin;


    /**
     * Copies intent extras first and URI query parameters second, so a query parameter replaces an
     * extra of the same key, always as a String: extras tab=1 (int) plus URI ?tab=2 leave the
     * bundle with "2".
     */
    public static DecorationAssistantFragment newInstance(Intent intent) {
        DecorationAssistantFragment fragment = new DecorationAssistantFragment();
        Bundle bundle = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            bundle.putAll(intent.getExtras());
        }
        if (intent != null && intent.getData() != null) {
            for (String paramKey : intent.getData().getQueryParameterNames()) {
                bundle.putString(paramKey,intent.getData().getQueryParameter(paramKey));
            }
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and builds everything; when the view is recreated the existing
        // rootView is reused, the old page container's layout is removed from refreshLayout and
        // destroyed, and initView builds a new container through preloadOtherViews, so
        // refreshLayout holds only the rebuilt layout.
        if (rootView == null) {
            inflateView(getContext());
            initView(getContext());
        } else {
            if (liquidTabController != null) {
                refreshLayout.removeView(liquidTabController.getLayout());
                liquidTabController.destroy();
            }
            preloadOtherViews(getContext());
        }
        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The first load uses CACHE_NET, whereas pull-to-refresh and the error retry use
        // NET_CACHE.
        refresh(NetStrategy.CACHE_NET);
        super.onLazyInitView(savedInstanceState);
    }

    private void inflateView(Context context) {
        // Inflated without a parent; the framework attaches it after onCreateView returns it.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.tphome_decoration_assistant_home, null);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void initView(Context context) {
        // Order matters: initLiquidTabController adds the page container's layout to
        // refreshLayout, which must already be found here.
        initRefreshLayout(context);
        initLiquidTabController(context);
    }

    /**
     * 初始化Liquid tab的容器
     *
     * @param context
     */
    private void initLiquidTabController(Context context) {
        // Assembles the container from a toolbar, a header RecyclerView with 44dp top padding, the
        // tab bar and two decorator classes, then wires scroll, tab and cell event handling onto
        // the built container.
        LiquidPageContainer.Builder builder = new LiquidPageContainer.Builder(getContext(), getChildFragmentManager());
        builder.setToolbarView(initToolbar(context));
        RecyclerView header = initTopRecyclerView(context);
        header.setPadding(0,DisplayUtils2.dpToPx(44),0,0);
        builder.setHeaderView(header);
        // Must precede setTabView, since tabBarLayout is null until initTabBar assigns it.
        initTabBar(context);
        builder.setTabView(tabBarLayout);
        builder.addDecorator(HomeVideoPlugin.class);
        builder.addDecorator(DecorationAssistantPlanPlug.class);
        liquidTabController = builder.build();
        liquidTabController.getToolbar().setAccelerate(1);
        // Treats the header as expanded while the app bar has moved less than 48dp; at a density
        // of 3 that is 144px, so an offset of -100 counts as expanded and -200 as collapsed. The
        // isExpanded guard makes each branch run once per crossing, not on every scroll pixel.
        liquidTabController.getLayout().getAppBarLayout().addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Expanded: header refresh is re-enabled, setVisible2(false) is sent to the
                // container and the video restarts; the collapsed branch does the reverse.
                if (Math.abs(verticalOffset) < (DisplayUtils2.dpToPx(48))) {
                    if (!isExpanded) {
                        isExpanded = true;
                        if (topLayoutContainer != null) {
                            topLayoutContainer.setRefreshEnabled(true);
                        }
                        if (liquidTabController != null){
                            liquidTabController.setVisible2(false);
                        }
                        mTopVideoPlugin.refreshPlay();
                    }
                } else {

                    if (isExpanded) {
                        isExpanded = false;
                        mTopVideoPlugin.stopPlayback();
                        if (topLayoutContainer != null) {
                            topLayoutContainer.setRefreshEnabled(false);
                        }
                        if (liquidTabController != null){
                            liquidTabController.setVisible2(true);
                        }
                    }
                }
            }
        });

        refreshLayout.addView(liquidTabController.getLayout());
        // The tab bar can only bind to the pager after build has created the layout that owns it.
        tabBarLayout.bindViewPager(liquidTabController.getLayout().getViewPager());

        tabBarLayout.setTabItemSelectListener(new DecorationTabLayout.TabItemSelectListener() {
            @Override
            public void onItemSelected(DecorationTabItem item, int position) {
                // Cells whose b matches the header name (case-insensitive) get the new position
                // under selectedIndex; nothing is re-rendered here.
                if (topLayoutContainer != null) {
                    List<BaseCell> cells = topLayoutContainer.getCells();
                    if (cells != null) {
                        for (int i = 0; i < cells.size(); i++) {
                            BaseCell cell = cells.get(i);
                            if ("tphome_decoration_assistant_header".equalsIgnoreCase(cell.b)) {
                                cell.l.put("selectedIndex", position);
                            }
                        }
                    }
                    // While expanded, playback stops now and again after 50ms, when visibility,
                    // header refresh and playback are reset for the newly selected tab; nothing is
                    // scheduled when collapsed.
                    if (isExpanded) {
                        mTopVideoPlugin.stopPlayback();
                        if (tabBarLayout != null) {
                            tabBarLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTopVideoPlugin.stopPlayback();
                                    if (liquidTabController != null){
                                        liquidTabController.setVisible2(false);
                                    }
                                    topLayoutContainer.setRefreshEnabled(true);
                                    mTopVideoPlugin.refreshPlay();
                                }
                            }, 50);
                        }
                    }
                }
                // Broadcast and saving happen for every selection; saveTabIndex stores the pager's
                // current item rather than the position argument.
                sendMainTabBroadcast(position);
                saveTabIndex();
                // Any exception from click tracking is swallowed so it cannot break tab selection.
                try {
                    Map<String, String> args = new HashMap<>();
                    args.put("decorationstage", item.getText());
                    EventTrackUtils.trackClickEvent("Page_TPHome_LearnDecorationPage", "Page_TPHome_LearnDecorationPage_Stage", args);
                } catch (Exception e) {

                }
            }
        });
        // Handles the click_guide_more event by flipping the isExpand value in cell.l and asking
        // the feed fragment to redraw that cell; getBooleanValue yields false when the key is
        // absent, so the first click stores true.
        liquidTabController.getConfig().setConfig(new LiquidCellEventListener(){

            @Override
            public void handleCellEvent(@NonNull LiquidFeedFragment liquidFragment, @NonNull View view, @NonNull Object[] params, @Nullable BaseCell cell) {
                if (params != null) {
                    if ("click_guide_more".equalsIgnoreCase((String)params[0])) {
                        boolean isExpand = cell.l.getBooleanValue("isExpand");
                        cell.l.put("isExpand", !isExpand);
                        liquidFragment.updateCell(cell);
                    }
                }
            }
        });


        // Set on the registry singleton, so each rebuild of the container replaces the previous
        // callback.
        LiquidBestPracticeRegistry.getInstance().setFeedCallback(createFeedCallback());

    }

    /**
     * Cache key is nodeName and liquidName joined by an underscore: {nodeName:"a", liquidName:"b"}
     * gives "a_b"; a missing entry is concatenated as the text "null".
     */
    private static LiquidFeedFragment.FirstPageRequestDecoration createFeedCallback() {
        return new LiquidFeedFragment.FirstPageRequestDecoration() {
            @Override
            public String buildCacheKey(HashMap<String, String> mp) {
                return mp.get("nodeName") + "_" + mp.get("liquidName");
            }
        };
    }

    /**
     * 边初始化Liquid tab边创建Tangram Container
     *
     * @param context
     */
    public void preloadOtherViews(Context context) {
        // Runs initView on the calling thread and logs the thread name with the elapsed
        // milliseconds.
        long start = System.currentTimeMillis();
        initView(context);
        Log.e("AsyncViewHelper", "preloadOtherViews " + Thread.currentThread().getName() + "====" + (System.currentTimeMillis() - start));
    }

    @SuppressLint("NewApi")
    private FrameLayout initToolbar(Context context) {
        // The back button forwards to the host activity's onBackPressed.
        FrameLayout toolBar = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.tphome_decoration_assistant_tool_bar, null);
        toolBar.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return toolBar;
    }

    /**
     * 初始化下拉刷新
     *
     * @param context
     */
    private void initRefreshLayout(Context context) {
        refreshLayout = (NestedRefreshLayout) rootView.findViewById(R.id.tphome_refresh_layout);
        refreshLayout.setRefreshView(new HPRefreshHeader(context));
        // A pull reloads the header with NET_CACHE; the spinner is stopped later by requestEnd
        // through finishRefresh.
        refreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            @Override
            public boolean onPullRefresh() {
                refresh(NetStrategy.NET_CACHE);
                return false;
            }
        });
    }

    /**
     * 刷新数据
     * 包括liquid的tab栏，和layout的topview
     */
    private void refresh(NetStrategy strategy) {
        // The flag is set before the app bar jumps open without animation, so the offset listener
        // finds it already true and skips its expand branch for this jump.
        isExpanded = true;
        liquidTabController.getLayout().getAppBarLayout().setExpanded(true,false);

        //先把目前的页面滚到顶部
        try {
            // The current page is assumed to be a LiquidFeedFragment; any failure here (wrong
            // type, no page yet) is swallowed so the header still reloads.
            final LiquidFeedFragment liquidFeedFragment = (LiquidFeedFragment) liquidTabController.getPages().get(
                    liquidTabController.getLayout().getViewPager().getCurrentItem());
            liquidFeedFragment.scrollToPosition(0);
        } catch (Exception e) {

        }

        // The presenter's view is this fragment (see getUi), which receives the HeaderView
        // callbacks below.
        getPresenter().loadHeader(mParams, strategy);
    }

    /**
     * 初始化头部的Tangram容器
     *
     * @param context
     * @return
     */
    private RecyclerView initTopRecyclerView(Context context) {
        // The plugin must exist before the container is built, since it is registered as one of
        // its services.
        mTopVideoPlugin = new TopVideoPlugin();
        MaxRecyclerView recyclerView = new MaxRecyclerView(context);
        TangramContainer.Builder containerBuilder = new TangramContainer.Builder(context,"decoration_assistant");
        containerBuilder.addService(mTopVideoPlugin);
        containerBuilder.setRecyclerView(recyclerView);
        topLayoutContainer = containerBuilder.build();
        return recyclerView;
    }

    /**
     * 初始化TAB栏
     *
     * @param context
     */
    private void initTabBar(Context context) {
        tabBarLayout = new DecorationTabLayout(context);
    }

    @Override
    public DecorationHeaderPresenter createPresenter() {
        return new DecorationHeaderPresenter();
    }

    @Override
    public DecorationHeaderPresenter.HeaderView getUi() {
        return this;
    }


    public void showLoading() {

    }

    @Override
    public void renderTopRecyclerView(JSONArray data, boolean isLoadMore) {
        // Playback stops before the header cards are replaced; processExtra restarts it with
        // refreshPlay.
        mTopVideoPlugin.stopPlayback();
        topLayoutContainer.setCardsFromArray(data);
    }

    @Override
    public void showErrorView() {
        // Retry calls loadHeader directly rather than refresh, so the app bar state and page
        // scroll position are left as they are.
        TBErrorView errorView = ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadHeader(mParams, NetStrategy.NET_CACHE);
            }
        }, "");
        // The error view is shown as an overlay of the page container and removed again by
        // hideErrorView.
        liquidTabController.showOverlay(
                "", "", errorView);
    }

    @Override
    public void hideErrorView() {
        liquidTabController.hideOverlay();
    }

    @Override
    public void requestEnd(boolean isSuccess) {
        // The pull spinner stops on every outcome; only a failure also shows a toast.
        refreshLayout.finishRefresh();
        if (!isSuccess) {
            Toast.makeText(getContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Starts the spinner only when it is not already running, so an in-progress refresh is not
        // restarted.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.refreshing();
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the page container with the fragment; the view-recreation path in
        // onCreateView destroys earlier instances.
        super.onDestroy();
        if (liquidTabController != null) {
            liquidTabController.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Header refresh and setVisible2(true) are applied on resume regardless of isExpanded;
        // onPause reverses both.
        EventTrackUtils.trackPageEvent(_mActivity,"Page_TPHome_AuthorInfo",true,"b53240244");
        if (topLayoutContainer != null) {
            topLayoutContainer.setRefreshEnabled(true);
        }
        if (null != liquidTabController){
            liquidTabController.setVisible2(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTrackUtils.trackPageEvent(_mActivity,"Page_TPHome_AuthorInfo",false,"b53240244");
        if (topLayoutContainer != null) {
            topLayoutContainer.setRefreshEnabled(false);
        }
        if (null != liquidTabController){
            liquidTabController.setVisible2(false);
        }
    }

    @Override
    public void processExtra(JSONObject controller, JSONArray dinamics, boolean isLoadMore) {
        // A null controller leaves tabs, requests and playback untouched.
        if (controller == null) {
            return;
        }
        List<DecorationTabItem> tabs = new ArrayList<>(5);
        List<LiquidRequestInfo> requests = new ArrayList<>(5);
        JSONArray headerTabs = controller.getJSONArray("headerTabs");
        // Each entry of headerTabs yields one tab item and one request at the same index, so tab i
        // drives page i.
        for (int i = 0; i < headerTabs.size(); i++) {
            DecorationTabItem tabItem = new DecorationTabItem(headerTabs.getJSONObject(i));
            tabs.add(tabItem);
            LiquidRequestInfo request = new LiquidRequestInfo();

            // H5 tabs use their content URL as the request key; other tabs become API requests
            // named from the tab text, e.g. text "Design" gives
            // "Design_tphome_decoration_assistant", with msCode as version.
            if (LiquidRequestInfo.TYPE.H5 == tabItem.getContentType()) {
                request.setType(LiquidRequestInfo.TYPE.H5);
                request.setKey(tabItem.getContentUrl());
            } else {
                //拿到api参数
                HashMap<String, String> apiParams = new HashMap<>();
                // Every request parameter becomes a header string through String.valueOf, so a
                // null value is sent as "null".
                for (String key : tabItem.getRequestParams().keySet()) {
                    apiParams.put(key, String.valueOf(tabItem.getRequestParams().get(key)));
                }
                request.setApiName(tabItem.getText() + "_" + "tphome_decoration_assistant");
                request.setVersion(tabItem.getMsCode());
                request.setHeaders(apiParams);
                request.setNetStrategy(NetStrategy.CACHE_NET);
                request.setAllowCache(true);
            }
            requests.add(request);
        }
        tabBarLayout.bindData(tabs);

        liquidTabController.updateRequests(requests);

        // The top video cell is the first item of the first dinamics entry; if any level is null
        // or empty it stays null and no selectedIndex is written.
        JSONObject topVideoCell = null;
        if (dinamics != null && dinamics.size() > 0) {
            JSONObject topContent = dinamics.getJSONObject(0);
            if (topContent != null) {
                JSONArray items = topContent.getJSONArray("items");
                if (items != null && items.size() > 0) {
                    topVideoCell = items.getJSONObject(0);
                }
            }
        }

        // Restores the saved tab: saved 2 with pager on 0 moves the pager to 2 and writes
        // selectedIndex 2; saved -1 (nothing stored) or equal to the pager keeps the pager and
        // writes its position, e.g. 0.
        if (liquidTabController != null && liquidTabController.getLayout() != null && liquidTabController.getLayout().getViewPager() != null) {
            int pagePosition = liquidTabController.getLayout().getViewPager().getCurrentItem();
            int defaultPosition = SharedPreferencesUtils.getInt2(SHARE_PREFERENCE_DECORATION_ASSISTANT, SHARE_PREFERENCE_KEY_TAB_INDEX, -1);
            if (defaultPosition >= 0 && pagePosition != defaultPosition) {
                liquidTabController.getLayout().getViewPager().setCurrentItem(defaultPosition);
                if (topVideoCell != null) {
                    topVideoCell.put("selectedIndex", defaultPosition);
                }
            } else {
                if (topVideoCell != null) {
                    topVideoCell.put("selectedIndex", pagePosition);
                }
            }
        }
        // Playback restarts after every header load, whether or not the header is currently
        // expanded.
        mTopVideoPlugin.refreshPlay();
    }

    @Override
    public void onSupportVisible() {
        if(null != mTopVideoPlugin){
            // While collapsed, playback is not restarted; the page event and
            // super.onSupportVisible still run.
            if(isExpanded){
                mTopVideoPlugin.refreshPlay();
            }
        }

        EventTrackUtils.trackPageEvent(getActivity(), "Page_TPHome_LearnDecorationPage", true, "b14555049");
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        // Hiding stops playback and saves the current tab, which the next processExtra uses to
        // restore the pager.
        if(null != mTopVideoPlugin){
            mTopVideoPlugin.stopPlayback();
        }
        saveTabIndex();
        EventTrackUtils.trackPageEvent(getActivity(), "Page_TPHome_LearnDecorationPage", false, "b14555049");
        super.onSupportInvisible();
    }

    private void saveTabIndex() {
        // Only writes when the container, its layout and its pager all exist, so calls before
        // initView or after teardown are ignored.
        if (liquidTabController != null && liquidTabController.getLayout() != null && liquidTabController.getLayout().getViewPager() != null) {
            SharedPreferencesUtils.putInt(SHARE_PREFERENCE_DECORATION_ASSISTANT, SHARE_PREFERENCE_KEY_TAB_INDEX, liquidTabController.getLayout().getViewPager().getCurrentItem());
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process see it; nothing is
     * sent while the fragment has no context.
     */
    private void sendMainTabBroadcast(int selectIndex) {
        Intent intent = new Intent();
        intent.setAction(ACTION_DECORATION_ASSISTANT_TAB_CHANGE);
        intent.putExtra(KEY_TAB_INDEX, selectIndex);
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }
}
