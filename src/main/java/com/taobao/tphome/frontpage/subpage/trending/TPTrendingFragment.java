/*
 * Hosts a trending page with a header list of layout cards above a tabbed pager of feeds, and
 * receives the data for both from a TrendingDataLoader presenter. onCreateView inflates the root,
 * builds the views and then asks the presenter to load. The presenter reports back through the
 * DataCallback2 methods: renderRecyclerView fills the header cards, processExtra builds the tabs
 * and one request per tab, and processPlugins forwards events to the card container. The fields
 * set up during view creation (container, pager controller, tab bar, toolbar background) are
 * shared by these callbacks, so data must not arrive before initView has run.
 */
package com.taobao.tphome.frontpage.subpage.trending;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.LiquidUEEngine;
import com.alibaba.lueext.executor.CommonDataExecutor;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.ExposureTracker;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.bestpractice.CollapsingListener;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidPageContainer;
import com.taobao.homeai.liquid_ext.bestpractice.MaxRecyclerView;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidBestPracticeRegistry;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.frontpage.model.TabItem;
import com.taobao.tphome.frontpage.util.FrontPageSpUtil;
import com.taobao.tphome.frontpage.v1.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.ClickEventHandler;
import app.support.HomeVideoPlugin;
import app.support.TangramContainer;

/**
 * The fragment acts as its own UI callback: getUi returns this, so the presenter created by
 * createPresenter calls straight back into the methods below.
 */
public class TPTrendingFragment extends BaseFragment<TrendingDataLoader, TrendingDataLoader.DataCallback2> implements TrendingDataLoader.DataCallback2 {
    /**
     * Hook checked at the top of each method; when it is set, the call and its arguments go to
     * ipc$dispatch and the local body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Namespace handed to the card container builder, so the header cards are resolved within this
     * namespace.
     */
    public static final String NAMESPACE = "frontpage_arch";

    public static final String TAG = "FrontPageV2Fragment";
    public static final String PAGE_NAME = "Page_Trending";
    public static final String SPMB = "27066628";
    private ViewGroup rootView;
    private TangramContainer layoutContainer;
    private RecyclerView recyclerView;
    private LiquidPageContainer liquidTabController;
    private ColorDrawable toolbarBackground;
    private boolean toolbarCollapsed = false;
    private AppBarLayout appBarLayout;
    private TPTrendingTabLayout tabBarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // The view is inflated without a parent; the pager layout is attached to it later in
        // initLiquidTabController, so rootView must be assigned before initView runs.
        rootView = (ViewGroup) inflater.inflate(R.layout.frontpage_v2_trending_fragment, null, false);
        initView(rootView.getContext());
        // Loading starts only after initView, because the presenter's callbacks use
        // layoutContainer, tabBarLayout and liquidTabController.
        getPresenter().loadData();
        return rootView;
    }

    private void initView(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Order matters: the card container creates recyclerView, which the tab controller then
        // uses as its header view.
        initLayoutContainer(context);
        initLiquidTabController(context);
        registerBroadcastReceiver(context);

        // The executor is registered on the shared engine instance each time a view is created,
        // not once per process.
        LiquidUEEngine engine = LiquidUEEngine.getInstance();
        engine.registerExecutor("common_data_executor", new CommonDataExecutor());    }

    private void initLayoutContainer(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLayoutContainer.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // This list is the one the card container renders into and the one used as the pager's
        // collapsible header.
        recyclerView = new MaxRecyclerView(context);
        final TangramContainer.Builder builder = new TangramContainer.Builder(context, NAMESPACE);
        builder.setRecyclerView(recyclerView);
        builder.setItemClickListener(new ClickEventHandler());
        layoutContainer = builder.build();
    }

    @SuppressLint("NewApi")
    private void initLiquidTabController(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLiquidTabController.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        final LiquidPageContainer.Builder builder = new LiquidPageContainer.Builder(getContext(), getChildFragmentManager());

        //引入自定义HeaderView
        builder.setHeaderView(recyclerView);

        //引入自定义TabView
        initTabBar(context);
        // tabBarLayout is only created by initTabBar on the line above; passing it earlier would
        // hand the builder null.
        builder.setTabView(tabBarLayout);

        builder.addDecorator(HomeVideoPlugin.class);
        builder.addDecorator(ExposureTracker.class);

        //构建产物
        liquidTabController = builder.build();

        liquidTabController.setTitle(getTitle());
        // Adds 30dp of top padding to the toolbar, above its content.
        liquidTabController.getToolbar().setPadding(0, DisplayUtils2.dpToPx(30f), 0, 0);
        final AppBarLayout appBarLayout = liquidTabController.getLayout().getAppBarLayout();
        // Shows the controller's extra content (setVisible2) only once the app bar is fully
        // collapsed and hides it when fully expanded; any other state leaves it as it was.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/support/design/widget/AppBarLayout;Lcom/taobao/tphome/frontpage/v1/AppBarStateChangeListener$State;)V", new Object[]{this, appBarLayout, state});
                    return;
                }
                Log.e("OnOffsetChangedListener", "onStateChanged: " + state);
                if (State.EXPANDED == state) {
                    liquidTabController.setVisible2(false);
                } else if (State.COLLAPSED == state) {
                    liquidTabController.setVisible2(true);
                }
            }
        });

        // The toolbar starts as fully transparent white; the collapsing listener below raises its
        // alpha as the header scrolls away.
        toolbarBackground = new ColorDrawable(Color.WHITE);
        toolbarBackground.setAlpha(0);
        liquidTabController.getToolbar().setBackground(toolbarBackground);
        liquidTabController.getToolbar().setAccelerate(1f);
        liquidTabController.getToolbar().addCollapsingListener(new CollapsingListener() {
            public static transient volatile IpChange $ipChange;
            @Override
            public void onCollapseProgress(float progress) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(F)V", new Object[]{this, new Float(progress)});
                    return;
                }
                // 动态设置标题栏透明度
                if (progress <= 0.5) {
                    // Alpha climbs linearly and reaches full opacity at half progress: progress
                    // 0.25 gives (int)(0.25*255*2) = 127, and 0.5 gives 255; anything past 0.5
                    // stays at 255.
                    toolbarBackground.setAlpha((int)(progress * 255 * 2f));
                } else {
                    toolbarBackground.setAlpha(255);
                }
            }
        });

        // Links tab selection and pager swipes so each follows the other.
        tabBarLayout.bindViewPager(liquidTabController.getLayout().getViewPager());
        // Uses the limit saved by an earlier processExtra; a new value stored there only takes
        // effect the next time this view is built.
        liquidTabController.getLayout().getViewPager().setOffscreenPageLimit(FrontPageSpUtil.getOffscreenPageLimit());
        // The callback is set on the shared registry, so it applies to feed fragments beyond this
        // one as well.
        LiquidBestPracticeRegistry.getInstance().setFeedCallback(createFeedCallback());


        rootView.addView(liquidTabController.getLayout());
    }

    /**
     * Supplies the cache key for a feed's first-page request.
     */
    private static LiquidFeedFragment.FirstPageRequestDecoration createFeedCallback() {
        return new LiquidFeedFragment.FirstPageRequestDecoration() {
            public static transient volatile IpChange $ipChange;
            @Override
            public String buildCacheKey(HashMap<String, String> params) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (String) ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)Ljava/lang/String;", new Object[]{this, params});
                }
                // The key is the bizType value followed by the liquidName value; a missing entry
                // adds the text null to the key.
                return params.get("bizType") + params.get("liquidName");
            }
        };
    }

    private String getTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;", new Object[]{this});
        }
        // Takes the title argument if one was passed; an absent bundle, a missing key or an empty
        // string all fall back to the built-in default title.
        String title = null;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
        }

        return TextUtils.isEmpty(title) ? "每平美学家" : title;
    }

    private void initTabBar(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTabBar.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        tabBarLayout = new TPTrendingTabLayout(context);
    }

    @Override
    public TrendingDataLoader createPresenter() {
        IpChange ipChange = $ipChange;
        // A new loader is made each time the base class asks for a presenter.
        return ipChange instanceof IpChange ? (TrendingDataLoader) ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/tphome/frontpage/subpage/trending/a;", new Object[]{this}) : new TrendingDataLoader();
    }

    @Override
    public void renderRecyclerView(JSONArray cards, boolean isOverride) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderRecyclerView.(Lcom/alibaba/fastjson/JSONArray;Z)V", new Object[]{this, cards, new Boolean(isOverride)});
            return;
        }
        // Header cards arrive as a JSON array and are handed to the card container as they are.
        layoutContainer.setCardsFromArray(cards);
    }

    @Override
    public void processExtra(JSONObject extra, boolean isOverride) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processExtra.(Lcom/alibaba/fastjson/JSONObject;Z)V", new Object[]{this, extra, new Boolean(isOverride)});
            return;
        }
        // A null extra changes nothing: no tabs, no requests and no stored limit.
        if (extra == null) {
            return;
        }

        Bundle bundle;
        String categoryId;

        // Only saved for later; the running pager keeps its current offscreen limit.
        if (extra.containsKey("offscreenPageLimit")) {
            FrontPageSpUtil.setOffscreenPageLimit(extra.getIntValue("offscreenPageLimit"));
        }

        // The two lists stay index-aligned: entry i of each belongs to header tab i, and both are
        // built in a single pass.
        List<TabItem> tabItemList = new ArrayList<>(5);
        List<LiquidRequestInfo> requestInfoList = new ArrayList<>(5);
        final JSONArray liquidInfoJSONArray;
        // Stays -1 unless a tab's categoryId request parameter equals the categoryId argument; if
        // several tabs match, the last one wins.
        int jumpTabIndex = -1;
        liquidInfoJSONArray = extra.getJSONArray("headerTabs");
        // Without headerTabs the tab bar and requests stay as they were.
        if (liquidInfoJSONArray == null) {
            return;
        }
        for (int i = 0; i < liquidInfoJSONArray.size(); ++i) {
            final TabItem ti = new TabItem(liquidInfoJSONArray.getJSONObject(i));
            tabItemList.add(ti);

            final LiquidRequestInfo liquidRequestInfo = new LiquidRequestInfo();
            // Web tabs need only their URL as the key; the request fields set in the other branch
            // are not used for them.
            if (LiquidRequestInfo.TYPE.H5 == ti.getContentType()) {
                liquidRequestInfo.setType(LiquidRequestInfo.TYPE.H5);
                liquidRequestInfo.setKey(ti.getContentUrl());
            } else {
                // Request headers are built fresh for each tab: every fragment argument is copied
                // as a string first, then the tab's own request parameters are written over it, so
                // on a shared key the tab's value wins.
                final HashMap<String, String> params = new HashMap<>();
                bundle = getArguments();
                categoryId = null;
                if (bundle != null) {
                    categoryId = bundle.getString("categoryId");
                    Set<String> keys = bundle.keySet();
                    for (String key : keys) {
                        params.put(key, String.valueOf(bundle.get(key)));
                    }
                }
                Set<String> keys = ti.getRequestParams().keySet();
                for (String key : keys) {
                    final String value = String.valueOf(ti.getRequestParams().get(key));
                    params.put(key, value);
                    // Jump match: with argument categoryId "12", a tab whose categoryId parameter
                    // is also "12" makes its index i the jump target.
                    if (!TextUtils.isEmpty(categoryId) && "categoryId".equals(key) && categoryId.equals(value)) {
                        jumpTabIndex = i;
                    }
                }
                // The API name carries the tab's position, so the third tab (i = 2) is requested
                // as home_content2.
                liquidRequestInfo.setApiName("home_content" + i);
                liquidRequestInfo.setVersion(ti.getMsCode());
                liquidRequestInfo.setHeaders(params);
                liquidRequestInfo.setAllowCache(true);
            }
            requestInfoList.add(liquidRequestInfo);
        }

        // Tabs are bound before the requests are updated, so titles and pages come from the same
        // list.
        tabBarLayout.bindData(tabItemList);
        liquidTabController.updateRequests(requestInfoList);
        // Only indexes above 0 trigger a jump; a match on the first tab leaves the pager where it
        // is.
        if (jumpTabIndex > 0) {
            liquidTabController.getLayout().getViewPager().setCurrentItem(jumpTabIndex);
        }
    }

    @Override
    public void processPlugins(JSONArray plugins) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("processPlugins.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, plugins});
            return;
        }
        // The plugin array goes to the card container as an event.
        layoutContainer.handleEvent(plugins);
    }

    @Override
    public void requestEnd(boolean success) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestEnd.(Z)V", new Object[]{this, new Boolean(success)});
            return;
        }
        // Only a failed request is reported, as a short toast; success shows nothing.
        if (!success) {
            Toast.makeText(getContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public TrendingDataLoader.DataCallback2 getUi() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (TrendingDataLoader.DataCallback2) ipChange.ipc$dispatch("getUi.()Lcom/taobao/tphome/frontpage/subpage/trending/a$a;", new Object[]{this}) : this;
    }

    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
        }
    }

    public void showErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showErrorView.()V", new Object[]{this});
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Null check covers a destroy that happens before onCreateView has built the container.
        if (layoutContainer != null) {
            layoutContainer.release();
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        if (layoutContainer != null) {
            // Refresh on the card container is enabled while the fragment is resumed and disabled
            // again in onPause.
            layoutContainer.setRefreshEnabled(true);
        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        if (layoutContainer != null) {
            layoutContainer.setRefreshEnabled(false);
        }
    }

    @Override
    public void onSupportVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }
        super.onSupportVisible();
        // Sends a page-visible event with this page name and SPMB; onSupportInvisible sends the
        // matching hidden event.
        EventTrackUtils.trackPageEvent(_mActivity, PAGE_NAME, true, SPMB);
    }

    @Override
    public void onSupportInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(_mActivity, PAGE_NAME, false, SPMB);
    }

    private void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
            return;
        }
        // Starts a new load through the presenter, then reads the cell cache's averages for each
        // component name.
        getPresenter().loadData();
        Map<String, ?> perf = layoutContainer.getCellCache().averages();
        Set<String> names = perf.keySet();
        for (String name : names) {
            String s = "componentPerf: name=" + name + ", perf=" + perf.get(name);
        }
    }

    public static Object ipc$super(TPTrendingFragment fragment, String name, Object... args) throws InstantReloadException {
        // Routes by the hash of a method name to the super$ helpers below, so the hook can reach
        // the parent implementation; any other name throws InstantReloadException.
        switch (name.hashCode()) {
            case -1542694236:
                fragment.super$onSupportInvisible();
                return null;
            case -1512649357:
                fragment.super$onResume();
                return null;
            case -1504501726:
                fragment.super$onDestroy();
                return null;
            case 797441118:
                fragment.super$onPause();
                return null;
            case 1950489833:
                fragment.super$onSupportVisible();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/tphome/frontpage/subpage/trending/TPTrendingFragment"));
        }
    }

    private void registerBroadcastReceiver(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerBroadcastReceiver.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
    }

    private void super$onSupportInvisible() {
        super.onSupportInvisible();
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onSupportVisible() {
        super.onSupportVisible();
    }
}
