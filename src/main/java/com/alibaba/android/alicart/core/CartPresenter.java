/*
 * Drives the cart page: it builds the data manager and engine, registers parsers, native views and
 * event handlers, then requests cart data and reacts to each response. requestCart and
 * requestCartPage send a request whose exParams JSON comes from buildParams. Their callbacks
 * toggle the loading state, check for a protocol downgrade, hand the result to the data manager
 * and rebuild the view. After a first-page success it chains a next-page request, updates the
 * load-more footer, fires tracking and may open a pop window. sortParams is shared state: it is
 * read from the launch URI, sent with each request, and replaced from the data manager after each
 * successful response.
 */
package com.alibaba.android.alicart.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.LinearLayout;

import com.alibaba.android.alicart.core.data.CartDataManager;
import com.alibaba.android.alicart.core.data.model.CartGlobal;
import com.alibaba.android.alicart.core.event.CartEvents;
import com.alibaba.android.alicart.core.nativeview.BundleLineViewHolder;
import com.alibaba.android.alicart.core.utils.ClientUtils;
import com.alibaba.android.alicart.core.utils.ComponentUtils;
import com.alibaba.android.alicart.core.utils.ConfigUtils;
import com.alibaba.android.alicart.core.utils.DataModelUtils;
import com.alibaba.android.alicart.core.utils.ShopUtils;
import com.alibaba.android.alicart.core.utils.TrackUtils;
import com.alibaba.android.ultron.trade.event.ContainerLayoutHelper;
import com.alibaba.android.ultron.vfw.widget.ToastHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.android.PopLayer;
import com.taobao.android.dinamicx.DxEngine;
import com.taobao.android.tbtheme.kit.ThemeManager;
import com.taobao.android.ultron.common.model.ContainerModel;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.utils.ProfileLogger;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.imp.UltronDataContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.HashUtil;
import app.support.CartRequestCallback;
import app.support.DataModel;
import app.support.RequestParamsHelper;
import app.support.PresenterEventListener;
import app.support.LogValueFormatter;
import app.support.CartFilter;
import app.support.SubmitEventHandler;
import app.support.CartValueParser;
import app.support.CartExpressionParser;
import app.support.CartDataParser;
import app.support.WhiteNavParser;
import app.support.DowngradeHelper;
import app.support.CartFeatureManager;
import app.support.CartPageView;
import app.support.CartLogger;
import app.support.CartConfigBase;
import app.support.CartEngine;
import app.support.LoadMoreController;
import app.support.LoadingStateManager;
import app.support.CartEventListener;
import app.support.AbstractTradeModule;
import app.support.BaseTradePresenter;
import app.support.BasePurchaseComponent;
import app.support.ComponentContext;
import app.support.UltronContext;

/**
 * 购物车presenter
 */
public class CartPresenter extends BaseTradePresenter {

    /**
     * 模块名称
     */
    public static final String KEY_MODULE_NAME = "carts";
    /**
     * Client类型
     */
    private String clientType = "taobao_client";
    /**
     * 数据管理
     */
    protected CartDataManager cartData;
    /**
     * 引擎管理
     */
    protected CartEngine dataEngine;
    /**
     * 降级管理
     */
    protected DowngradeHelper downgradeHelper;
    /**
     * 加载更多Item
     */
    protected LoadMoreController loadMoreView;
    /**
     * 购物车状态管理
     */
    protected LoadingStateManager loadingState;

    /**
     * 购物车业务管理
     */
    private CartFeatureManager cartFeatures;
    /**
     * 页面配置
     */
    protected CartConfigBase pageConfig;

    /**
     * 当前是否刷新中
     */
    boolean refreshing;

    /**
     * 业务指针
     */
    private Fragment fragment;

    /**
     * 筛选条件值，当前没有使用
     */
    private String filterType = "all";

    /**
     * sortParams参数
     */
    private JSONObject sortParams;

    /**
     * Exposes the cart data manager as the trade module the base presenter works on.
     */
    @Override
    public AbstractTradeModule getTradeModule() {
        return getCartData();
    }

    /**
     * 购物车是否初始化过
     */
    public boolean initialized = false;

    /**
     * 购物车数据是否正在请求
     */
    public boolean requesting = false;

    private Boolean cachedFlag = null;

    /**
     * Order matters here. cartData and dataEngine are created before setup, which registers both
     * as services on the engine context and reads the page config. loadingState and cartFeatures
     * are created only after setup, so anything reached from setup that used them would still see
     * null. The biz code registered at the end is unregistered in onDestroy.
     */
    public CartPresenter(Fragment fragment) {
        super(fragment.getActivity());
        setModuleName(KEY_MODULE_NAME);
        // Replaces the default client type with the one derived from the hosting activity.
        clientType = ClientUtils.getClientType(fragment.getActivity());
        this.fragment = fragment;
        pageConfig = new CartConfigBase();
        // 初始化数据管理
        cartData = createDataManager();
        // 初始化引擎
        dataEngine = createEngine();
        // 初始化降级管理
        downgradeHelper = new DowngradeHelper();
        // 加载更多view
        loadMoreView = new LoadMoreController(this);
        // 设置数据
        setup(cartData, dataEngine);
        loadingState = new LoadingStateManager(this);
        // 注册原生组件
        registerNativeViews();
        parseCartSortParams();
        cartFeatures = new CartFeatureManager(getActivity(), this);

        registerBizCode("PLATO_CARTS2");

    }

    /**
     * 解析URL中的cartSortParams参数
     */
    public void parseCartSortParams() {
        // Reads cartSortParams from the launching intent's URI; with no URI the value stays empty
        // and nothing is parsed. Malformed JSON is ignored, which leaves sortParams as it was.
        Uri data = getActivity().getIntent().getData();
        String sortParams = "";
        if (data != null) {
            sortParams = data.getQueryParameter("cartSortParams");
        }
        if (!LogValueFormatter.isEmpty(sortParams)) {
            try {
                this.sortParams = JSON.parseObject(sortParams);
            } catch (Exception e) {
                //Do nothing
            }
        }
    }

    /**
     * Factory hook called from the constructor; a subclass can return its own data manager or
     * engine.
     */
    protected CartDataManager createDataManager() {
        return new CartDataManager(this);
    }

    protected CartEngine createEngine() {
        return new CartEngine(this);
    }

    @Override
    public void initViews(LinearLayout contentViewParent, @NonNull RecyclerView ultronView, LinearLayout actionBar) {
        super.initViews(contentViewParent, ultronView, actionBar);
    }

    /**
     * Pairs with the registerBizCode call at the end of the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBizCode("PLATO_CARTS2");
    }

    /**
     * 注册自定义原生组件
     */
    protected void registerNativeViews() {
        // Binds the bundleLine component type to the native BundleLineViewHolder creator.
        registerNativeView("bundleLine", BundleLineViewHolder.CREATOR);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
    }

    @Override
    protected void registerParsers() {
        super.registerParsers();
        // Each parser is keyed by a 64-bit hash. The first key is computed from its name at
        // runtime; the other three are registered under literal long keys.
        dataEngine.registerParser(HashUtil.hash("isWhiteNav"), new WhiteNavParser());
        dataEngine.registerParser(2725036461527485047L, new CartDataParser());
        dataEngine.registerParser(2311459087679162833L, new CartExpressionParser());
        dataEngine.registerParser(6742876832553239298L, new CartValueParser());
    }

    /**
     * 向DX引擎注册事件处理
     */
    private void registerSubmitListener(CartEngine dataEngine) {
        // Walks from the engine context to the Ultron context to the DX engine and stops silently
        // if any of them is null, so the submit handler is added only when all three exist.
        ComponentContext componentContext = dataEngine.getContext();
        if (componentContext == null) {
            return;
        }
        UltronContext ultronContext = componentContext.getUltronContext();
        if (ultronContext == null) {
            return;
        }
        DxEngine dx = ultronContext.getViewEngine().getDxEngine();
        if (dx == null) {
            return;
        }
        dx.registerEventHandler(new SubmitEventHandler());
    }

    /**
     * 注册Event
     * 注册页面渲染过程事件侦听器-如果有事件侦听器就动态注册
     */
    @Override
    protected void registerEvents() {
        super.registerEvents();
        // Each entry maps an event name to a listener class, which is instantiated reflectively
        // through its no-argument constructor. The try wraps the whole loop, so one class that
        // fails to instantiate or cast stops registration of every entry after it.
        Map<?, ?> events = CartEvents.getEventClasses();
        if (events == null || events.isEmpty()) {
            return;
        }
        try {
            for (Map.Entry<?, ?> entry : events.entrySet()) {
                eventRegistry.register((String) entry.getKey(), (CartEventListener) ((Class<?>) entry.getValue()).newInstance());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Runs from the constructor once cartData and dataEngine exist, registering both on the engine
     * context keyed by class. A null page config from ConfigUtils keeps the default created in the
     * constructor.
     */
    @Override
    public void setup(AbstractTradeModule tradeModule, BasePurchaseComponent component) {
        super.setup(tradeModule, component);
        dataEngine.getContext().registerService(CartDataManager.class, cartData);
        dataEngine.getContext().registerService(CartPresenter.class, this);
        setPageConfig(ConfigUtils.getPageConfig(getActivity()));
        registerSubmitListener(dataEngine);
    }


    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean tag) {
        this.refreshing = tag;
    }

    /**
     * Reloads the first page without forcing full data.
     */
    public void reloadCart() {
        requestCart(false);
    }
    /**
     * 请求购物车数据
     *
     * @param fullData 是否需要全量数据
     */
    public void requestCart(boolean fullData) {
        // Loading is shown when the data manager asks for it or when a checked-items query is
        // active; both callbacks hide it again.
        boolean queryCountDown = cartData.shouldShowLoading() || CartFeatureManager.isCheckedItemsQuery();
        if (queryCountDown) {
            loadingState.showLoading(1);
        }
        // requesting stays true until a failure arrives, or until a success whose source is 0.
        requesting = true;
        // 先隐藏菜单
        hideMenu();
        // 先停自动刷新服务
        dataEngine.setAutoRefresh(false);
        cartData.requestCart(new CartRequestCallback() {
            @Override
            public void onFailure(int source, MtopResponse mtopResponse, Object reserve, boolean isPreload, Map<String, ? extends Object> resultMap) {
                // A null response returns after the loading state and flag are cleared. A
                // downgrade triggers only on an API-success response, so a normal failure falls
                // through to the cache check. If cached data is in use, the data manager handles
                // the error; otherwise the error page is shown.
                loadingState.hideLoading(1);
                requesting = false;
                if (mtopResponse == null) {
                    return;
                }
                if (handleDowngrade(mtopResponse, resultMap)) {
                    return;
                }

                UltronDataContext lastDataModel = (UltronDataContext) cartData.getDataModel();
                if ((lastDataModel != null && lastDataModel.isCacheData()) || (resultMap != null && resultMap.containsKey("isCachaData") && "true".equals(resultMap.get("isCachaData")))) {
                    // 有缓存情况下，需要handle error
                    cartData.handleErrorWithCache();
                } else {
                    loadingState.showError(1, mtopResponse);
                }
            }

            @Override
            public void onSuccess(int source, MtopResponse response, Object reserve, DataModel resultModel, Map<String, ? extends Object> resultMap) {
                loadingState.hideLoading(1);
                // requesting is cleared only when the source is 0; responses from any other source
                // leave it true.
                if (source == 0) {
                    requesting = false;
                }
                // The loading state receives the response before the null check, so it also sees
                // null responses.
                loadingState.onResponse(response);
                if(response == null) {
                    return;
                }
                if (handleDowngrade(response, resultMap)) {
                    return;
                }
                // A further page is requested at once when the server reports one, but never for a
                // cached result. The cast assumes the result model is an UltronDataContext.
                if (cartData.hasNextPage() && !((UltronDataContext) resultModel).isCacheData()) {
                    loadNextPage();
                }
                getPageView().addFakeHeadView();

                // Turns a pending reset into the reset flag before the new model is applied.
                if (cartData.isResetNeeded()) {
                    cartData.setResetFlag(true);
                }
                // The model is preprocessed, stored and rebuilt into views. sortParams is then
                // replaced by whatever the data manager now holds.
                DataModelUtils.preprocess(resultModel);
                cartData.updateData(resultModel);

                rebuild();
                setSortParams(cartData.getSortParams());
                UltronDataContext lastDataModel = (UltronDataContext) cartData.getDataModel();
                // Cached data is detected either from the stored model or from an isCachaData
                // value of "true" in resultMap; onFailure and handleDowngrade use the same test.
                if ((lastDataModel != null && lastDataModel.isCacheData()) || (resultMap != null && resultMap.containsKey("isCachaData") && "true".equals(resultMap.get("isCachaData")))) {
                    ProfileLogger.traceEnd("ultronProfile", "有缓存，rebuild流程结束");
                } else {
                    ProfileLogger.traceEnd("ultronProfile", "无缓存，rebuild流程结束");
                    // On a live response that has no global or control parameters, the method
                    // returns here. That also skips the load-more update, activation tracking,
                    // arrival tracking and pop window below.
                    CartGlobal global = cartData.getCartGlobal();
                    if (global == null) {
                        return;
                    }
                    CartGlobal.ControlParas controlParas = global.getControlParas();
                    if (controlParas == null) {
                        return;
                    }
                    // A wake-up error message is reported together with the current sortParams.
                    // sortParams is then cleared so the next request omits cartSortParams, and the
                    // message is shown as a toast.
                    String msg = controlParas.getWakeUpErrorMsg();
                    if(!TextUtils.isEmpty(msg)){
                        CartLogger.reportError("CartPresenter", "netRequest", "WAKEUP_ERROR", msg, sortParams);
                        sortParams = null;
                        ToastHelper.showToast(getActivity(), msg);
                    }
                }

                // 加载更多处理
                updateLoadMore();
                // 交易的字段激活
                trackActivation(resultModel, activity);
                // 请求到达时机点埋点
                sendArrivalTrack();
                // 弹层
                showPopWindow();
            }
        }, buildRequestParams(fullData));

    }

    /**
     * 加载更多的状态更新:
     * 当前单品 >= 单品总数 与 当前单品 < 单品总数 分别处理
     */
    public void updateLoadMore() {
        // Compares the loaded items with the server total. With 20 of 20 loaded, the footer is
        // updated with (20, 20); with 10 of 25 it is hidden. A null item list counts as 0, so a
        // total of 0 still updates the footer.
        if (!isLoadMoreEnabled ()) {
            return;
        }
        CartDataManager cartPresenter = getCartData();
        List<IDMComponent> cartItems = cartPresenter.getCartItems();
        int total = cartPresenter.getItemTotal();
        int localTotal = (cartItems == null) ? 0 : cartItems.size();
        // 单品全部加载完毕
        if (localTotal >= total) {
            loadMoreView = (loadMoreView == null) ? getLoadMoreView() : loadMoreView;
            if (loadMoreView != null) {
                loadMoreView.update(localTotal, total);
            }
        } else {
            if (loadMoreView != null) {
                loadMoreView.hide();
            }
        }
    }

    /**
     * 交易的字段激活
     */
    private void trackActivation(DataModel m, Context context) {
        // Follows data.feature.otherParams.dataTracks and passes a non-empty value to
        // UTABTest.activateServer; if any level is missing, the method ends quietly.
        JSONObject data = m.getData();
        if (data == null) {
            return;
        }
        JSONObject feature = data.getJSONObject("feature");
        if (feature == null) {
            return;
        }
        JSONObject otherParams = feature.getJSONObject("otherParams");
        if (otherParams == null) {
            return;
        }
        String dataTracks = otherParams.getString("dataTracks");
        if (!TextUtils.isEmpty(dataTracks) && context != null) {
            UTABTest.activateServer(dataTracks, context);
        }
    }

    /**
     * 获取下一页
     */
    public void loadNextPage() {
        // Next-page load with neither preload nor background flags and no caller callback, so no
        // loading indicator is shown.
        requestNextPage(false, null);
    }

    /**
     * The first argument is passed on as requestCartPage's preload flag, and backgroundThread is
     * always false.
     */
    public void requestNextPage(boolean mainThread, final CartRequestCallback callback) {
        requestCartPage(mainThread, false, callback);
    }

    /**
     * The loading indicator is shown only for preload or background loads and is hidden in both
     * callbacks under the same condition. The caller's callback runs first, before the presenter's
     * own handling, and it runs even for null responses.
     */
    public void requestCartPage(final boolean preload, final boolean backgroundThread, final CartRequestCallback callback) {
        ProfileLogger.trace("ultronProfile", "queryCartNextPage");
        if(preload || backgroundThread) {
            loadingState.showLoading(1); //预加载或者后台加载
        }
        cartData.requestNextPage (new CartRequestCallback() {
            @Override
            public void onFailure(int source, MtopResponse response, Object reserve, boolean isPreload, Map<String, ?> resultMap) {
                if (callback != null) {
                    callback.onFailure(source, response, reserve, isPreload, resultMap);
                }

                if(preload || backgroundThread) {
                    loadingState.hideLoading(1);
                }

                if(response == null) {
                    return;
                }

                // The error toast is suppressed only for a preloaded request answered with code
                // 420; a 420 on a normal load still shows a toast.
                boolean needToast = response.getResponseCode() != 420 || !preload;
                loadingState.showPageError(1, response, needToast);
            }

            @Override
            public void onSuccess(int source, MtopResponse mtopResponse, Object reserve, DataModel data, Map<String, ?> resultMap) {
                if (callback != null) {
                    callback.onSuccess(source, mtopResponse, reserve, data, resultMap);
                }

                if(preload || backgroundThread) {
                    loadingState.hideLoading(1);
                }

                if (mtopResponse == null) {
                    return;
                }
                // When the server does not ask for calculation and the data manager reports items
                // as pre-checked, a checkClick event with isChecked "true" is sent for the check
                // component found in the current model.
                if (!shouldCalculate()) {
                    IDMComponent preComponent = ComponentUtils.findCheckComponent(cartData.getDataModel());
                    if (cartData.isPreChecked()) {
                        Map args = new HashMap<>();
                        args.put("isChecked", "true");
                        ComponentUtils.sendEvent(CartPresenter.this, "checkClick", preComponent, args);
                    }
                }
                if (cartData.isResetNeeded()) {
                    cartData.setResetFlag(true);
                }

                // Feature state is refreshed only while the submit bar is visible. Unlike the
                // first-page path, this path calls neither updateData nor updateLoadMore.
                if (isSubmitVisible()) {
                    cartFeatures.refresh();
                }

                rebuild();
                setSortParams(cartData.getSortParams());
                // 请求到达时机点埋点
                sendArrivalTrack();
            }
        }, buildParams(preload, backgroundThread, false), preload);
    }

    //购物车Loading状态切换
    public LoadingStateManager getLoadingState() {
        return loadingState;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public CartDataManager getCartData() {
        return cartData;
    }

    /**
     * Themes require fewer than two main navigation entries, a theme-enabled page config and
     * ThemeManager support; two or more entries always give false.
     */
    public boolean canUseTheme() {
        List<?> mainNav = ClientUtils.getNavList((Context) fragment.getActivity());
        boolean canUseThemeNav = mainNav.size() < 2;
        return canUseThemeNav && getPageConfig().isThemeEnabled() && ThemeManager.canUseThemeManager();
    }

    /**
     * 购物车页面配置管理
     */
    public CartConfigBase getPageConfig() {
        return pageConfig;
    }

    /**
     * A null config is ignored, keeping the one created in the constructor or set earlier.
     */
    public void setPageConfig(CartConfigBase pageConfig) {
        if (pageConfig != null) {
            this.pageConfig = pageConfig;
        }
    }

    public LoadMoreController getLoadMoreView() {
        return loadMoreView;
    }

    /**
     * 其他筛选项
     */
    public void applyFilter(CartFilter filter) {
        cartData.applyFilter(filter);
    }

    // 服务端降级客户端
    private boolean handleDowngrade(MtopResponse response, Map<String, ?> resultMap) {
        // Returns true when the caller should stop processing. Failed API responses and cached
        // data never downgrade, and a null response counts as successful here. If resultMap holds
        // a string protocolVersion, the helper decides; any other value keeps the default of true.
        // Then either the downgrade page is opened or any downgrade is cancelled. With a null
        // resultMap it returns true without opening the page.
        boolean success = response == null || response.isApiSuccess();
        if (!success) {
            return false;
        }
        UltronDataContext lastDataModel = (UltronDataContext) cartData.getDataModel();
        if ((lastDataModel != null && lastDataModel.isCacheData()) || (resultMap != null && resultMap.containsKey("isCachaData") && "true".equals(resultMap.get("isCachaData")))) {
            return  false;
        }
        boolean needDowngrade = true;
        if (resultMap != null) {
            Object value = resultMap.get("protocolVersion");
            if (value instanceof String) {
                needDowngrade = downgradeHelper.needDowngrade((String) value);
            }
            if (needDowngrade) {
                UnifyLog.log(getModuleName(), "CartPresenter", "gotoDownGradePage", new String[]{"needDownGrade: true"});
                downgradeHelper.gotoDowngradePage(this, response, "protocolDowngrade");
            } else {
                downgradeHelper.cancelDowngrade(this);
            }
        }
        return needDowngrade;
    }

    public DowngradeHelper getDowngradeHelper() {
        return downgradeHelper;
    }

    public Fragment getFragment() {
        if (fragment instanceof Fragment) {
            return fragment;
        } else {
            return null;
        }
    }

    /**
     * 添加事件监听
     */
    public void addEventListener(PresenterEventListener listener) {
        dataEngine.addEventListener(listener);

    }

    public void addDismissListener(DialogInterface.OnDismissListener listener) {
        dataEngine.addDismissListener(listener);
    }

    /**
     * 发送事件
     */
    public void sendEvent(String token) {
        dataEngine.sendEvent(token);
    }

    public void refreshData() {
        dataEngine.refreshData();
    }

    /**
     * 构建请求参数
     */
    public HashMap<String, String> buildRequestParams(boolean fullData) {
        // First-page parameters: neither preload nor background.
        return buildParams(false, false, fullData);
    }

    /**
     * @param preload       预加载传递
     * @param backThread    后台加载传递
     * @param isFullRequest 全量标识
     */
    public HashMap<String, String> buildParams(boolean preload, boolean backThread, boolean isFullRequest) {
        // Everything goes into a single exParams JSON string. Any exception is only logged and
        // leaves the map empty, and callers then pass that empty map on.
        HashMap<String, String> openParams = new HashMap<>();
        try {
            String shopId = ShopUtils.getShopIdInfo(activity);
            // The sm4 cookie value is sent under divisionCode.
            String shopIdMd5 = getSm4Cookie();
            JSONObject other = new JSONObject();
            // ShopIdInfo
            if (!TextUtils.isEmpty(shopId)) {
                other.put("shopIdInfoStr", shopId);
            }
            // divisionCode
            if (!TextUtils.isEmpty(shopIdMd5)) {
                other.put("divisionCode", shopIdMd5);
            }
            // A preload marks the request and sends checkedCount as the size of getCartItems,
            // written as a string.
            if (preload) {
                other.put("isPreLoadV2", "true");
                List<IDMComponent> cartItems = getCartData().getCartItems();
                if (cartItems != null) {
                    other.put("checkedCount", String.valueOf(cartItems.size()));
                }
            }
            if (sortParams != null) {
                other.put("cartSortParams", sortParams);
            }
            // A background load is always treated as a full request.
            isFullRequest = isFullRequest || backThread;
            if (isFullRequest) {
                other.put("isFullDataQuery", "true");
            }
            // filterItem is sent only when the global filter is set. Full requests carry that
            // global value; all others carry the locally held filter.
            String filterItem = CartFeatureManager.getFilterItem();
            if (!TextUtils.isEmpty(filterItem)) {
                other.put("filterItem", isFullRequest ? filterItem : getCartFeatures().getLocalFilterItem());
            }
            // checkedItems
            if (CartFeatureManager.isCheckedItemsQuery()) {
                // Checked component ids are joined with commas and the trailing comma is removed;
                // ids 12 and 34, for example, give "12,34". With nothing checked, an empty string
                // is still sent.
                StringBuilder checkedIDStr = new StringBuilder();
                List<IDMComponent> priorComponents = ComponentUtils.getCheckedComponents(getDataContext());
                if (priorComponents != null && priorComponents.size() > 0) {
                    for (IDMComponent component : priorComponents) {
                        checkedIDStr.append(component.getId()).append(",");
                    }
                    checkedIDStr.deleteCharAt(checkedIDStr.length() - 1);
                }
                other.put("checkedItems", checkedIDStr.toString());
            }
            // Added last, so configured extra params overwrite any earlier key with the same name.
            putTrackingParams(other);
            openParams.put("exParams", other.toJSONString());
        } catch (Throwable throwable) {
            UnifyLog.log(getModuleName(), "CartPresenter", "getOtherParams exception: ", new String[]{throwable.getMessage()});
        }
        return openParams;
    }

    public String getSm4Cookie() {
        // Cookies for a fixed domain are read from the WebView CookieManager; an exception or an
        // empty cookie string gives null.
        String cookieValue = "";
        String url = ".tmall.com";
        try {
            cookieValue = CookieManager.getInstance().getCookie(url);
        } catch (Exception e) {
            // Ignore
        }
        if (TextUtils.isEmpty(cookieValue)) {
            return null;
        }
        // Matches sm4 only as a whole cookie name, at the start or after a semicolon. "a=1;
        // sm4=xyz; b=2" yields "xyz", while "xsm4=1" does not match and gives null.
        Matcher matcher = Pattern.compile("(?:^|;)\\s*sm4=([^;]*)").matcher(cookieValue);
        return matcher.find() ? matcher.group(1) : null;
    }

    // 初始访问时可能存在SortParams参数,外层传递过来的
    public Map<String, Object> getSortParamsMap() {
        // The JSONObject itself is returned as a Map, so changes made through it change
        // sortParams.
        return sortParams;
    }

    public void setSortParams(JSONObject sortParams) {
        this.sortParams = sortParams;
    }

    /**
     * These feature checks delegate to cartFeatures, which is assigned only near the end of the
     * constructor.
     */
    public boolean isPriceCalcEnabled() {
        return cartFeatures.isPriceCalcEnabled ();
    }

    public boolean isSubmitVisible() {
        return cartFeatures.isSubmitVisible ();
    }

    public boolean isLoadMoreEnabled() {
        return cartFeatures.isLoadMoreEnabled ();
    }

    @NonNull
    public CartFeatureManager getCartFeatures() {
        return cartFeatures;
    }

    /**
     * Non-null only when the fragment itself implements CartPageView.
     */
    public CartPageView getPageView() {
        if (fragment instanceof CartPageView) {
            return (CartPageView) fragment;
        }
        return null;
    }

    /**
     * Returns false whenever the data manager, its global or its control parameters are missing.
     */
    public boolean hasRepeatBuyLimit() {
        if (getCartData() != null && getCartData().getCartGlobal() != null && getCartData().getCartGlobal().getControlParas() != null) {
            return getCartData().getCartGlobal().getControlParas().isHasAllRepeatBuy();
        }
        return false;
    }

    @Override
    public String getModuleName() {
        return KEY_MODULE_NAME;
    }

    @Override
    public ContainerLayoutHelper.InsetModel getInsetModel(ContainerModel container) {
        // Without options, a default InsetModel is returned. When cartIsAboveSubmit is true, the
        // container floats and its bottom inset equals the height of the view tagged
        // tag_cart_submit in the bottom layout. Before that view is laid out, getHeight returns 0,
        // so the inset stays 0.
        ContainerLayoutHelper.InsetModel insetModel = new ContainerLayoutHelper.InsetModel();
        if (container == null || container.getFields() == null || container.getFields().getJSONObject("options") == null) {
            return insetModel;
        }

        // 结算悬浮
        if (container.getFields().getJSONObject("options").getBooleanValue("cartIsAboveSubmit")) {
            insetModel.setFloating(true);
            ViewGroup ultronRecyclerView = getViewHelper().getContentView();
            ViewGroup mUltronRecyclerView = getViewHelper().getBottomLayout();
            if (mUltronRecyclerView != null && ultronRecyclerView != null) {
                View cartSubmitView = mUltronRecyclerView.findViewWithTag("tag_cart_submit");
                if (cartSubmitView != null) {
                    int paddingBottom = cartSubmitView.getHeight ();
                    insetModel.setBottomInset(paddingBottom);
                }
            }
        }

        return insetModel;

    }

    // 展示弹层
    public void showPopWindow() {
        try {
            // A null anywhere along the global, control-parameter and pop-window chain, or an
            // error while opening, is swallowed; only a non-empty url is opened through PopLayer.
            JSONObject popWindow = cartData.getCartGlobal ().getControlParas ().getPopWindow ();
            if (popWindow != null) {
                String url = popWindow.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    PopLayer.getReference().with(getActivity()).open(url);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 追加配置的请求参数
     *
     * @param params
     */
    private void putTrackingParams(@NonNull JSONObject params) {
        try {
            // Failures are caught and logged here, so they do not abort the rest of buildParams.
            java.util.Map<String, String> config = RequestParamsHelper.getExtraParams(this);
            for (java.util.Map.Entry<String, String> entry : config.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        } catch (Throwable throwable) {
            UnifyLog.log(getModuleName(), "CartPresenter", "getOtherParams exception: ", new String[]{throwable.getMessage()});
        }
    }

    /**
     * 请求到达时机点埋点
     */
    public void sendArrivalTrack() {
        try {
            // Silent when data is missing or any exception occurs.
            if (cartData == null) {
                return;
            }
            CartGlobal global = cartData.getCartGlobal();
            if (global == null) {
                return;
            }
            CartGlobal.ControlParas controlParas = global.getControlParas();
            if (controlParas == null) {
                return;
            }
            JSONObject track = controlParas.getAccsArgs();
            if (track == null) {
                return;
            }
            // The accs arguments are committed with currentTimestamp set to the current epoch
            // milliseconds, as a string.
            track.put("currentTimestamp", String.valueOf(System.currentTimeMillis()));
            TrackUtils.commitEvent("Page_ShoppingCartaccs_mtop_arrival", track);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Reads the server's doCalculate switch. A missing link or any exception counts as false,
     * which allows the pre-check event in requestCartPage to fire.
     */
    private boolean shouldCalculate() {
        try {
            if (cartData == null) {
                return false;
            }
            CartGlobal global = cartData.getCartGlobal();
            if (global == null) {
                return false;
            }
            CartGlobal.ControlParas controlParas = global.getControlParas();
            if (controlParas == null) {
                return false;
            }
            return controlParas.isDoCalculate();
        } catch (Throwable throwable) {
            return false;
        }
    }
}
