/*
 * Hosts the home feed screen. It builds the frontpage_arch_v2 layout, or takes a ready one from
 * AsyncViewHelper, then wires a toolbar, a pull-to-refresh layout and a TangramContainer over a
 * recycler view, and renders card JSON that arrives through the FrontPagePresenter.FrontPageView
 * callbacks. Data comes from two paths: preLoad() runs FrontPageArchLoader and passes each
 * response to FrontPagePresenter.handleResponse, while refresh() asks the presenter to load again.
 * Login broadcasts, a StateHub push key, a web-view event and pull gestures all lead to refresh(),
 * and a second StateHub key toggles the message dot. Toolbar, container and refresh setup need
 * rootView to exist first, and onDestroy unregisters every listener that registerBroadcastReceiver
 * adds.
 */
package com.taobao.tphome.frontpage.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.liquidue.LiquidUEEngine;
import com.alibaba.lueext.executor.CommonDataExecutor;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.homeai.view.widgets.TPRecyclerView;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.frontpage.v1.AppBarStateChangeListener;
import com.taobao.tphome.frontpage.util.FrontPageConstants;
import com.taobao.tphome.frontpage.util.FrontPageTrackUtil;
import com.taobao.tphome.frontpage.util.PreLoadable;
import com.youku.asyncview.AsyncViewHelper;

import java.util.Map;
import java.util.Set;

import app.support.ClickEventHandler;
import app.support.EventCenter;
import app.support.EventHandler2;
import app.support.EventResult;
import app.support.HexagonBannerWidget;
import app.support.StateListener;
import app.support.TangramContainer;
import app.support.WebViewParams;

/**
 * Acts as its own presenter view (getUi returns this) and as the StateListener for the message-dot
 * state key.
 */
public class FrontPageV2Fragment extends BaseFragment<FrontPagePresenter, FrontPagePresenter.FrontPageView>
        implements PreLoadable, FrontPagePresenter.FrontPageView, StateListener {

    /**
     * tangram namespacee
     */
    public static final String NAMESPACE = "frontpage_arch";

    /**
     * tangram container 视图
     */
    private TangramContainer layoutContainer;
    /**
     * Feed list looked up in initLayoutContainer and handed to the TangramContainer builder.
     */
    private TPRecyclerView recyclerView;
    /**
     * Kept for the fragment's lifetime, so a later onCreateView returns the same view tree instead
     * of building a new one.
     */
    private ViewGroup rootView;

    private NestedRefreshLayout refreshLayout; //刷新控件
    private AppBarLayout appBarLayout;
    private ColorDrawable toolbarBackground;
    /**
     * Set to true only when the app bar reports EXPANDED; canChildScrollUp returns its negation,
     * so pull-to-refresh can start only while the app bar is fully expanded.
     */
    private boolean toolbarCollapsed = false;
    /**
     * Set at the start of preLoad(), so onCreateView starts a load only when no preload has
     * already begun.
     */
    private boolean hasPreloadData = false;

    /**
     * Loader for the first screen of data; setPreloadData reads its cached result after
     * onCreateView.
     */
    private FrontPageArchLoader coldStartHelper = new FrontPageArchLoader();

    /**
     * Web-view event hook that reloads the feed when a page reports a member-status change.
     */
    private EventHandler2 wvEventListener = new EventHandler2() {
        @Override
        public EventResult onEvent(int type, WebViewParams params, Object... args) {
            // Only event type 3005 whose first argument is a String is handled; that string must
            // be a JSON object carrying an "event" field.
            if (type == 3005 && args[0] instanceof String) {
                String event = JSON.parseObject((String) args[0]).getString("event");
                if ("updateMemberStatus".equals(event)) {
                    refresh();
                }
            }
            // Returning null leaves the event result to other handlers.
            return null;
        }
    };

    /**
     * Reacts to login-state broadcasts that LoginHelper delivers.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops intents that LoginHelper says belong to another process.
            if (!LoginHelper.getInstance().isCurrentProcessIntent(intent)) {
                return;
            }
            String loginType = intent.getStringExtra("loginType");
            // Automatic logins are ignored, so only user-driven login changes reload the page.
            if ("autologin".equals(loginType)) {
                return;
            }
            String action = intent.getAction();
            // A cancelled login changes nothing on screen.
            if ("NOTIFY_LOGIN_CANCEL".equals(action)) {
            } else if ("NOTIFY_LOGIN_SUCCESS".equals(action)) {
                // After login or logout the unread dot is hidden and the feed is reloaded for the
                // new account state.
                rootView.findViewById(R.id.msg_point).setVisibility(View.INVISIBLE);
                refresh();
            } else if ("NOTIFY_LOGOUT".equals(action)) {
                rootView.findViewById(R.id.msg_point).setVisibility(View.INVISIBLE);
                refresh();
            }
        }
    };
    public static final String TAG = "FrontPageV2Fragment";
    /**
     * Reloads the feed when the "pushEvent" StateHub key "myHouseDesignStateChanged" fires.
     */
    private StateListener stateListener = new StateListener() {
        @Override
        public void onStateUpdate(String key, Object value) {
            if ("myHouseDesignStateChanged".equals(key)) {
                refresh();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // rootView survives across onCreateView calls; only the first call builds it, later calls
        // reuse it as already wired, so listeners and receivers are registered once.
        if (rootView == null) {
            // A view pre-built by AsyncViewHelper is used when one is available; otherwise the
            // layout is inflated on this thread.
            if (AsyncViewHelper.getHelper(getContext()) != null) {
                rootView = (ViewGroup) AsyncViewHelper.getHelper(getContext()).getView(R.layout.frontpage_arch_v2);
            }
            if(rootView == null){
                Log.e("AsyncViewHelper", "FrontPageV2Fragment onCreateView rootView == null");
                inflateView(getContext());
            }else{
                Log.e("AsyncViewHelper", "FrontPageV2Fragment onCreateView AsyncViewHelper Success!!!!!!!");
            }
            initView(getContext());
        } else {
            //预加载其余控件
            if (layoutContainer == null) {
                // The root view exists but the container is not built yet, so the remaining setup
                // runs now.
                preloadOtherViews(getContext());
            }
            Log.e("AsyncViewHelper", "FrontPageV2Fragment onCreateView TPAsyncViewHelper Success!!!!!!!");
        }

        // Starts loading only if preLoad() was not called earlier.
        if (!hasPreloadData) {
            Log.e(TAG, "FrontPageV2Fragment onCreateView: not hasPreloadData. do preload()");
            preLoad();
        }
        // Pushes any data the loader already holds, so cached content shows without waiting for a
        // network reply.
        setPreloadData();
        return rootView;
    }

    /**
     * Runs the full view setup and logs the thread name and the elapsed milliseconds.
     */
    public void preloadOtherViews(Context context) {
        long start = System.currentTimeMillis();
        initView(context);
        Log.e("AsyncViewHelper", "FrontPageV2Fragment preloadOtherViews " + Thread.currentThread().getName() + "====" + (System.currentTimeMillis() - start));
    }

    /**
     * Order matters: the toolbar, container and refresh layout all read views from rootView, and
     * listeners are registered after the views they update exist.
     */
    private void initView(Context context) {
        initToolbar(context);
        initLayoutContainer(context);
        initRefreshLayout(context);
        registerBroadcastReceiver(context);

        // Registers the executor under the name "common_data_executor" with the LiquidUEEngine
        // singleton.
        LiquidUEEngine.getInstance().registerExecutor("common_data_executor", new CommonDataExecutor());
    }

    private void initLayoutContainer(Context context) {
            recyclerView = (TPRecyclerView) rootView.findViewById(R.id.recycler_view);
        TangramContainer.Builder builder = new TangramContainer.Builder(context, NAMESPACE);
        builder.registerNode("TPHomeHexagonBanner", new HexagonBannerWidget.HexagonBannerBuilder());
        builder.setRecyclerView(recyclerView);
        builder.setItemClickListener(new ClickEventHandler());
        // After this, renderRecyclerView and processPlugins can deliver cards and plugin events to
        // the container.
        layoutContainer = builder.build();
        // Marks the loader as serving cached data once the container is ready to render.
        coldStartHelper.setFromCache(true);
    }

    private void initToolbar(Context context) {
        // One shared listener dispatches by view id to the search, cart, message and scan pages,
        // tracking each click first.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.toolbar_search) {
                    FrontPageTrackUtil.trackClick("Search", null);
                    Nav.from(getActivity()).toUri("tphome://m.tphome.com/searchHome");
                } else if (view.getId() == R.id.toolbar_cart) {
                    FrontPageTrackUtil.trackClick("Cart", null);
                    // The cart URL gets needLogin=true appended so the target page asks for login.
                    Nav.from(getActivity()).toUri(FrontPageConstants.getShoppingCartUrl() + "?needLogin=true");

                } else if (view.getId() == R.id.toolbar_msg) {
                    // Opening messages hides the unread dot right away.
                    rootView.findViewById(R.id.msg_point).setVisibility(View.INVISIBLE);
                    FrontPageTrackUtil.trackClick("Message", null);
                    Nav.from(getActivity()).toUri(FrontPageConstants.getMessageUrl());

                } else if (view.getId() == R.id.toolbar_qrcode) {
                    FrontPageTrackUtil.trackClick("ScanQrcode", null);
                    Nav.from(getActivity()).toUri("tphome://m.tphome.com/scancode");
                }

            }
        };

        rootView.findViewById(R.id.toolbar_search).setOnClickListener(listener);
        rootView.findViewById(R.id.toolbar_cart).setOnClickListener(listener);
        rootView.findViewById(R.id.toolbar_msg).setOnClickListener(listener);
        rootView.findViewById(R.id.toolbar_qrcode).setOnClickListener(listener);
    }

    private void initRefreshLayout(Context context) {
        refreshLayout = (NestedRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshView(new HPRefreshHeader(context));
        refreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            @Override
            public boolean onPullRefresh() {
                // Returning false hands the end of the refresh animation to requestEnd.
                refresh();
                return false;
            }
        });

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                toolbarCollapsed = (state == State.EXPANDED);
            }
        });

        // Pull-to-refresh starts only when this returns false, which happens just while the app
        // bar is expanded.
        refreshLayout.setChildScrollUpCallback(new NestedRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(NestedRefreshLayout parent, @Nullable View child) {
                return !toolbarCollapsed;
            }
        });
    }

    private void inflateView(Context context) {
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.frontpage_arch_v2, null);

    }

    private void registerBroadcastReceiver(Context context) {
        LoginHelper.getInstance().registerLoginReceiver(receiver);
        StateHubManager.getInstance().registerListener("pushEvent", "myHouseDesignStateChanged", stateListener);
        StateHubManager.getInstance().registerListener("context", "SystemNotifyPortalView", this);
        EventCenter.getInstance().registerListener(wvEventListener);
    }

    @Override
    public FrontPagePresenter createPresenter() {
        return new FrontPagePresenter();
    }

    @Override
    public void renderRecyclerView(JSONArray jsonArray, boolean fromCache) {
        // Replaces the container's cards with the given array; fromCache is not used here.
        layoutContainer.setCardsFromArray(jsonArray);
    }

    @Override
    public void processExtra(JSONObject extra, boolean fromCache) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processPlugins(JSONArray plugins) {
        // Hands the plugin array to the container's event handling.
        layoutContainer.handleEvent(plugins);
    }

    public void showLoading() {

    }

    public void showErrorView() {

    }

    @Override
    public void requestEnd(boolean succ) {
        // Stops the refresh animation whatever the result, then shows a short failure toast if the
        // request failed.
        refreshLayout.finishRefresh();
        if (!succ) {
            Toast.makeText(getContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scrolls the feed to the top, expands the app bar and starts the refresh animation unless one
     * is already running.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        layoutContainer.scrollToTop();
        appBarLayout.setExpanded(true);
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.refreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The container is null if the view was never set up.
        if (layoutContainer != null) {
            layoutContainer.release();
        }
        // Removes the receiver from both LocalBroadcastManager and LoginHelper, then unregisters
        // the StateHub listeners and the web-view listener.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        LoginHelper.getInstance().unregisterLoginReceiver(receiver);
        StateHubManager.getInstance().unregisterListener("pushEvent", "myHouseDesignStateChanged", stateListener);
        StateHubManager.getInstance().unregisterListener("context", "SystemNotifyPortalView");
        EventCenter.getInstance().unregisterListener(wvEventListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The container is built only by initView, so it may still be null here.
        if (layoutContainer != null) {
            // Container refreshing is turned on while the fragment is resumed and off again in
            // onPause.
            layoutContainer.setRefreshEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (layoutContainer != null) {
            layoutContainer.setRefreshEnabled(false);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reports the page as shown; onSupportInvisible sends the same event with false when it is
        // hidden.
        EventTrackUtils.trackPageEvent(_mActivity, "Page_TPHome_HomeArchPage", true, "b22392959");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(_mActivity, "Page_TPHome_HomeArchPage", false, "b22392959");
    }

    private void refresh() {
        // Asks the presenter to reload, then reads per-component timing averages from the
        // container's cell cache.
        getPresenter().loadData();

        Map componentsPerf = layoutContainer.getCellCache().averages();
        for (String key : (Set<String>) componentsPerf.keySet()) {
            String message = "componentPerf: name=" + key + ", perf=" + componentsPerf.get(key);
        }
    }

    @Override
    public void preLoad() {
        String message = "preLoad start. " + System.currentTimeMillis();
        // The flag is set before loading starts, so a later onCreateView won't start a second
        // load.
        hasPreloadData = true;
        coldStartHelper.loadData(new FrontPageArchLoader.LoadCallback() {
            @Override
            public void onLoaded(JSONObject jsonObject, boolean fromCache) {
                // Each loaded response goes through the presenter's static handler into this
                // fragment's view callbacks.
                FrontPagePresenter.handleResponse(getUi(), jsonObject, fromCache);
            }
        });
    }

    private void setPreloadData() {
        Log.e("DirectColdStartHelper", "setPreloadData: start check." + System.currentTimeMillis());
        // Passed with fromCache false, whatever the loader's own cache setting.
        if (coldStartHelper.getCachedData() != null) {
            Log.e("DirectColdStartHelper", "setPreloadData: has top data and set.");
            FrontPagePresenter.handleResponse(this, coldStartHelper.getCachedData(), false);
        }
    }

    @Override
    public FrontPagePresenter.FrontPageView getUi() {
        return this;
    }

    /**
     * Drives the message dot from "SystemNotifyPortalView" updates; msg must be an Integer.
     */
    @Override
    public void onStateUpdate(String key, Object msg) {
        String message = "onStateUpdate: receive msg " + key + ", " + msg;
        int state = (Integer) msg;
        // A count above 0 shows the dot; 0 or a negative value hides it, e.g. 3 shows it and 0
        // hides it.
        if (state > 0) {
            rootView.findViewById(R.id.msg_point).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.msg_point).setVisibility(View.INVISIBLE);
        }
    }
}
