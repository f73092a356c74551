/*
 * Builds a paged feed list and connects its network loading to a layout container. The Builder
 * copies its configuration into a new controller. build() then inflates the layout into the
 * parent, wires up the list and the loading view, and calls start(). start() builds the layout
 * container from every registered renderer, parser, node and interceptor, and creates a
 * FeedsAdapter that uses this controller as its callback. The adapter calls back to shape request
 * parameters, render first, next or fake pages, and switch the loading, empty, error and load-more
 * footer states. Most public cell and request methods do nothing until start() has set the loaded
 * flag.
 */
package com.taobao.homeai.liquid_ext.feeds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import app.support.PluginManager;
import com.taobao.android.dinamicx.ah;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.homeai.view.widgets.TPRecyclerView;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.youku.asyncview.AsyncViewHelper;

import app.support.AbstractCellListener;
import app.support.CellData;
import app.support.ClickListenerHolder;
import app.support.CustomFunction;
import app.support.ErrorCodes;
import app.support.InteractHandlerRegistry;
import app.support.NativeCellRenderer;
import app.support.SmoothScrollRunner;
import app.support.TangramContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * feeds组件类
 *
 * 使用示例：
 * mFeedsController = new FeedsController.Builder("fb_default", "discover")
 *      .setRequestParams(requestParams) // 初始请求参数
 *      .setNetStrategy(NetStrategy.CACHE_NET) // 加载策略
 *      .setParentContainer(rootContainer) // 根节点
 *      .setPreLoadCount3(3)
 *      .setRunningMode(mode)
 *      .addCellInterceptor(mFeedsIBVInterceptor)
 *      .putDinamicWidget(mWidget.name, mWidget)
 *      .putCellBuilder(mCellBuilder.name, mCellBuilder)
 *      .setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
 *             @Override
 *             public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> preParams) {
 *                 .... build something
 *                 return newParams;
 *             }
 *      })
 *      .build();
 * @see {@link Builder}
 */

public class FeedsController implements FeedsAdapter.Callback2, Constants, View.OnClickListener {

    /**
     * Created together with the controller and given to the container builder as its renderer in
     * buildLayoutContainer.
     */
    private PluginManager plugins = new PluginManager();
    private TangramContainer layoutContainer;
    /**
     * Created in start(). It stays null before then, which is why the request methods check loaded
     * and the load-more listener checks for null.
     */
    private FeedsAdapter requestManager;
    private InteractHandlerRegistry exposureHelper;
    /**
     * Set to true only at the end of start() and never reset. After release() the loaded guards
     * still pass, and only the null checks on layoutContainer stop the cell methods.
     */
    private boolean loaded = false;

    /**
     * build() replaces this empty default with the builder's map, which is null unless
     * setRequestParams was called. The map goes to the adapter in start() and is reused by the
     * default error view's retry.
     */
    private HashMap<String, String> requestParams = new HashMap<>();
    private String containerKey;
    /**
     * Copied from the builder only when the builder's value is non-null. Because the builder
     * starts at CACHE_NET, this is CACHE_NET unless another strategy was set.
     */
    private NetStrategy netStrategy;
    /**
     * MANUAL stops start() from sending the first request, so the caller must call
     * requestFirstPage itself. The builder's default is LAZY.
     */
    private RunningMode runningMode;

    // ***** 新底层item的注册环境 *****
    private ArrayMap<String, x> dinamicWidgets = new ArrayMap<>();
    /**
     * The Builder assigns its own map instances to these registries rather than copies.
     * buildLayoutContainer registers every entry under its key.
     */
    private ArrayMap<String, NativeCellRenderer> cellBuilders = new ArrayMap<>();
    private ArrayMap<String, ah> dinamicXHandlers = new ArrayMap<>();
    private ArrayMap<String, CustomFunction> liquidHandlers = new ArrayMap<>();
    private List<AbstractCellListener> cellInterceptors = new ArrayList<>();

    // loading
    private View contentView;
    /**
     * Read only by setupRecyclerView. That runs inside build() after build() has assigned this
     * field.
     */
    private boolean autoLoadMore = true;
    private boolean autoLoadPre = false;
    /**
     * The list triggers auto-loading when it is this many items from its end. The builder's
     * default is 5, and setPreLoadCount can change the value on the list later.
     */
    private int earlyCount;
    /**
     * When false, buildLayoutContainer calls removeLoadMoreEnd on the newly built container.
     */
    private boolean deferRender;
    /**
     * Passed to the adapter in start() before it is initialised.
     */
    private boolean useCache = false;
    private String pageKey;
    // 父容器
    private ViewGroup parentContainer;
    /**
     * Consulted by beforeRequestFirstPage and getFirstRequestCacheKey. When it is null, params
     * pass through unchanged and the cache key is empty.
     */
    private FirstPageRequestHook firstPageRequestHook;
    /**
     * Can only be set after build(), through setNextPageRequestHook. When it is null, next-page
     * params pass through unchanged.
     */
    private NextPageRequestHook nextPageRequestHook;
    private ResponseListener responseListener;
    /**
     * When set, renderFirstPage gives it the whole first page and skips the spacer, the container
     * update and the scroll reset.
     */
    private RenderListener renderCallback;

    private TPRecyclerView recyclerView;
    private HPAnimationView loadingView;
    private FrameLayout loadingContainer;
    private FrameLayout errorContainer;
    /**
     * When null, showEmptyView uses the default empty view from ErrorViewFactory.
     */
    private EmptyViewProvider emptyViewProvider;
    private ErrorViewProvider errorViewProvider;
    private StateListener stateListener;
    private CellClickListener cellClickListener;

    /**
     * While this is non-null, showLoading and hideLoading both do nothing.
     */
    private LoadingSuppressor loadingSuppressor;

    /**
     * recyclerVew 滑动到第一页，在最头上渲染数据
     */
    @Override
    public void renderFirstPage(JSONArray firstPage, boolean fromCache) {
        if (layoutContainer != null) {
            if (renderCallback == null) {
                appendSpaceComponent(firstPage);
                layoutContainer.setCardsFromArray(firstPage);
                if (null != recyclerView && recyclerView.getChildCount() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            } else {
                renderCallback.onRender(firstPage, fromCache);
            }
        }
    }

    /**
     * Ignored before start(); after that it hands the components and template info to the adapter.
     */
    public void renderWithTemplate(final JSONArray components, final JSONObject templateInfo,
                         int version) {
        if (!loaded) {
            return;
        }
        requestManager.renderWithTemplate(components, templateInfo, version);
    }

    /**
     * 始终追加在尾部
     */
    @Override
    public void renderNextPage(final JSONArray nextPage) {
        if (layoutContainer != null) {
            List<CellData> currentList = layoutContainer.getCards();
            List<CellData> newCards = layoutContainer.parseCards(nextPage);
            // 边界条件
            if (newCards == null || newCards.size() <= 0) {
                return;
            }
            if (currentList != null && currentList.size() > 0) {
                if (newCards.size() == 1) {
                    if (currentList.get(currentList.size() - 1).type.equalsIgnoreCase(newCards.get(0).type)) {
                        layoutContainer.insertCells(layoutContainer.getCells().size() - 1, newCards.get(0).getCells());
                    }
                    else {
                        layoutContainer.appendCardsFromArray(nextPage);
                    }
                } else {
                    appendSpaceComponent(nextPage);
                    layoutContainer.appendCardsFromArray(nextPage);
                }
            } else {
                layoutContainer.appendCardsFromArray(nextPage);
            }
        }
    }

    /**
     * 在最后一页的末尾追加一个间隔组件
     */
    private void appendSpaceComponent(JSONArray nextPage) {
        if (nextPage != null && nextPage.size() > 0) {
            JSONObject lastPage = nextPage.getJSONObject(nextPage.size() - 1);
            JSONArray newComponents = lastPage.getJSONArray("componentInfo");
            if (newComponents != null) {
                // Added only when the card already has a componentInfo array. The spacer item
                // below is added either way.
                JSONObject newComponent = new JSONObject();
                newComponent.put("name", "ihome_common_space");
                newComponent.put("version", "1");
                newComponent.put("url", "");
                newComponents.add(newComponent);
            }
            JSONArray items = lastPage.getJSONArray("items");
            // A spacer item with a transparent background and a height of 1, named after the
            // component registered above.
            JSONObject item = new JSONObject();
            item.put("bgColor", "#00000000");
            item.put("componentName", "ihome_common_space");
            item.put("contentType", "0");
            item.put("spaceHeight", "1");
            items.add(item);
        }
    }

    /**
     * 渲染假数据
     */
    @Override
    public void renderFakePage(final JSONArray nextPage) {
        if (layoutContainer != null) {
            layoutContainer.setCardsFromArray(nextPage);
        }
    }

    /**
     * Collects configuration, then build() copies it into a controller that is inflated and
     * started before being returned.
     */
    public static class Builder {
        private String containerKey;
        private String pageKey;
        private NetStrategy netStrategy = NetStrategy.CACHE_NET;
        private RunningMode runningMode = RunningMode.LAZY;

        private HashMap<String, String> requestParams;
        private List<AbstractCellListener> cellInterceptors = new ArrayList<>();
        private ArrayMap<String, x> dinamicWidgets = new ArrayMap<>();
        private ArrayMap<String, NativeCellRenderer> cellBuilders = new ArrayMap<>();
        private ArrayMap<String, ah> dinamicXHandlers = new ArrayMap<>();
        private ArrayMap<String, CustomFunction> liquidHandlers = new ArrayMap<>();
        private boolean autoLoadMore = true;
        private boolean autoLoadPre = false;
        // 最后第5个item向后加载
        private int preLoadCount = 5;
        private ViewGroup parentContainer;
        private FirstPageRequestHook firstPageRequestHook;
        private ResponseListener responseListener;
        private boolean deferRender;
        private boolean useCache = false;

        /**
         * containerKey names the layout container and is passed to the adapter. pageKey is used
         * for requests and for the default error view.
         */
        public Builder(String containerKey, String pageKey) {
            this.containerKey = containerKey;
            this.pageKey = pageKey;
        }

        /**
         * 设置根View
         */
        public Builder setParentContainer(ViewGroup parentContainer) {
            this.parentContainer = parentContainer;
            return this;
        }

        /**
         * 添加组件拦截器
         */
        public Builder addCellInterceptor(AbstractCellListener intercepter) {
            // Duplicates are kept, and each one is added as a separate service to the container.
            cellInterceptors.add(intercepter);
            return this;
        }

        /**
         * 设置运行模式
         */
        public Builder setRunningMode(RunningMode mode) {
            this.runningMode = mode;
            return this;
        }

        /**
         * 设置首次请求参数
         */
        public Builder setRequestParams(HashMap<String, String> requestParams) {
            this.requestParams = requestParams;
            return this;
        }

        /**
         * 设置请求策略
         */
        public Builder setNetStrategy(NetStrategy netStrategy) {
            this.netStrategy = netStrategy;
            return this;
        }

        /**
         * 添加组件实例
         */
        public Builder putDinamicWidget(String name, x builder) {
            // Putting an existing name again replaces the earlier widget, since ArrayMap keeps one
            // value per key.
            this.dinamicWidgets.put(name, builder);
            return this;
        }

        /**
         * 添加组件实例
         */
        public Builder putCellBuilder(String name, NativeCellRenderer renderer) {
            this.cellBuilders.put(name, renderer);
            return this;
        }

        /**
         * 添加组件实例
         */
        public Builder putLiquidHandler(String name, CustomFunction handler) {
            this.liquidHandlers.put(name, handler);
            return this;
        }

        /**
         * 设置自动加载
         */
        public Builder setAutoLoadMore(boolean autoLoadMore) {
            this.autoLoadMore = autoLoadMore;
            return this;
        }

        /**
         * 设置首次请求回调
         */
        public Builder setFirstPageRequestHook(final FirstPageRequestHook firstPageRequestHook) {
            this.firstPageRequestHook = firstPageRequestHook;
            return this;
        }

        /**
         * 设置响应回调
         */
        public Builder setResponseListener(final ResponseListener responseListener) {
            this.responseListener = responseListener;
            return this;
        }
        /**
         * 设置预加载  必须在设置autoLoadMore(true)的前提下有效
         */
        public Builder setPreLoadCount3(int preLoadCount) {
            this.preLoadCount = preLoadCount;
            return this;
        }

        /**
         * setParentContainer must have been called, because inflateLayout reads the parent's
         * context and adds the content view to it. Every field is assigned before inflateLayout,
         * because setupRecyclerView and start() read them.
         */
        public FeedsController build() {
            FeedsController feedsController = new FeedsController();
            feedsController.pageKey = this.pageKey;
            feedsController.containerKey = this.containerKey;
            feedsController.deferRender = this.deferRender;
            feedsController.requestParams = this.requestParams;
            if (this.netStrategy != null) {
                feedsController.netStrategy = this.netStrategy;
            }
            feedsController.cellInterceptors = this.cellInterceptors;
            feedsController.dinamicWidgets = this.dinamicWidgets;
            feedsController.cellBuilders = this.cellBuilders;
            feedsController.liquidHandlers = this.liquidHandlers;
            feedsController.dinamicXHandlers = this.dinamicXHandlers;
            feedsController.autoLoadMore = this.autoLoadMore;
            feedsController.autoLoadPre = this.autoLoadPre;
            feedsController.parentContainer = this.parentContainer;
            feedsController.firstPageRequestHook = this.firstPageRequestHook;
            feedsController.responseListener = this.responseListener;
            feedsController.earlyCount = this.preLoadCount;
            feedsController.runningMode = this.runningMode;
            feedsController.useCache = this.useCache;
            // Inflates, wires the views and calls start(). Setters called on the returned
            // controller therefore run after the first request has been issued, unless the running
            // mode is MANUAL.
            feedsController.inflateLayout(this.parentContainer);
            return feedsController;
        }
    }

    /**
     * 静态的一些类型声明
     */

    public interface ResponseListener {
        /**
         * Receives exactly what the adapter passes to onResponse.
         */
        void onResponse2(@NonNull JSONObject response, boolean isCached, boolean isFirstPage, boolean isSuccess);
    }

    public interface EmptyViewProvider {
        /**
         * Receives this controller, so the empty view can, for example, request the first page
         * again.
         */
        View createEmptyView(@NonNull FeedsAdapter.Callback2 callback2);
    }

    public interface ErrorViewProvider {
        /**
         * Returning null leaves the container content in place. showErrorView still reports
         * onError and puts the footer into its failed state.
         */
        @Nullable
        View createErrorView(@NonNull FeedsAdapter.Callback2 callback2);
    }

    /**
     * onEmpty and onError fire only when the container had no cells at the time.
     */
    public interface StateListener {
        void onError();
        void onEmpty();
    }

    /**
     * Called from the container's item click, after the Activity checks in buildLayoutContainer
     * pass.
     */
    public interface CellClickListener {
        void onCellClick(@NonNull View view, @NonNull Object[] objects, @Nullable BaseCell cell);
    }

    /**
     * Has no methods: having one set is enough to stop showLoading and hideLoading.
     */
    public interface LoadingSuppressor {
    }

    /**
     * 首页请求钩子
     */
    public static abstract class FirstPageRequestHook {

        /**
         * The default returns the same map, so subclasses override only what they need.
         */
        public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> preParams) {
            return preParams;
        }

        /**
         * 根据首页请求参数，获取cacheKey
         */
        public String getCacheKey(HashMap<String, String> params) {
            // The default returns an empty key. Subclasses override it to give a key for each
            // parameter set.
            return "";
        }
    }

    public interface NextPageRequestHook {
        /**
         * The result replaces the parameters for the next-page request.
         */
        HashMap<String, String> buildNextPageParams(HashMap<String, String> params);
    }

    /**
     * 设置后由它接管首页数据的渲染
     */
    public abstract static class RenderListener {

        /**
         * The default does nothing. A subclass that does not override it takes over first-page
         * rendering and shows nothing.
         */
        public void onRender(JSONArray data, boolean fromCache) {
        }
    }

    /**
     * 按指定参数重新请求
     */
    public void requestPage(String pageKey, HashMap<String, String> requestParams, NetStrategy netStrategy) {
        if (!loaded) {
            return;
        }
        requestManager.requestPage(pageKey, requestParams, netStrategy);
    }

    /**
     * 刷新数据重新请求
     */
    @Override
    public void requestFirstPage() {
        if (!loaded) {
            return;
        }
        requestManager.requestFirstPage();
    }

    /**
     * 设置空视图回调
     */
    public void setEmptyViewProvider(EmptyViewProvider emptyViewProvider) {
        this.emptyViewProvider = emptyViewProvider;
    }

    /**
     * 设置响应回调
     */
    @Deprecated
    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    /**
     * 设置数据状态回调
     */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * 设置cell点击事件监听
     */
    public void setCellClickListener(CellClickListener listener) {
        this.cellClickListener = listener;
    }

    /**
     * 设置加载下一页时的请求钩子
     */
    public void setNextPageRequestHook(NextPageRequestHook hook) {
        this.nextPageRequestHook = hook;
    }

    /**
     * 设置首页渲染回调
     */
    public void setRenderListener(RenderListener callback) {
        this.renderCallback = callback;
    }

    /**
     * 启动，这里开始渲染页面
     */
    public void start() {
        if (loaded) {
            return;
        }
        buildLayoutContainer();
        requestManager = new FeedsAdapter();
        requestManager.setUseCache(useCache);
        requestManager.setCallback(this);
        requestManager.init(pageKey, requestParams, containerKey, netStrategy);
        // 非手动模式直接发起首页请求
        if (runningMode != RunningMode.MANUAL) {
            requestManager.requestFirstPage();
        }

        loaded = true;
    }

    /**
     * 释放曝光、容器和滚动监听
     */
    public void release() {
        if (exposureHelper != null) {
            exposureHelper.detach();
            exposureHelper = null;
        }
        if (layoutContainer != null) {
            layoutContainer.release();
            layoutContainer = null;
        }
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
        }

    }

    /**
     * Uses a pre-built view from AsyncViewHelper for the parent's context when there is one;
     * otherwise it inflates synchronously without attaching. The list must be set up before
     * start(), because buildLayoutContainer passes it to the container.
     */
    private void inflateLayout(@Nullable ViewGroup parent) {
        if (AsyncViewHelper.from(parent.getContext()) != null) {
            contentView = AsyncViewHelper.from(parent.getContext()).getView(R.layout.homeai_feedscontrooler_layout);
        }
        if (contentView == null) {
            contentView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.homeai_feedscontrooler_layout, parent, false);
        }

        setupRecyclerView(contentView);
        setupLoadingView(contentView);
        parent.addView(contentView);
        start();
    }

    /**
     * 设置list
     */
    private void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.homeai_ptrv_list);
        recyclerView.setItemAnimator(null); // 关闭动画
        // Must come before enableAutoLoadMore so the first load-more trigger uses the configured
        // threshold.
        recyclerView.earlyCountForAutoLoad(earlyCount);
        if (autoLoadMore) {
            recyclerView.enableAutoLoadMore(view.getContext(), new TPRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                	// Guards against a scroll arriving before start() has created the adapter.
                	if(requestManager!=null) {
                		requestManager.requestNextPage();
                	}
                }
            });
        }
        if (autoLoadPre) {
            recyclerView.enableAutoLoadPre(view.getContext(), new TPRecyclerView.LoadPreListener() {
            });
        }
    }

    /**
     * The loading animation loops until hideLoading cancels it. The loading container is shown or
     * hidden by showLoading and hideLoading.
     */
    private void setupLoadingView(View view) {
        errorContainer = view.findViewById(R.id.homeai_container_error);
        loadingContainer = view.findViewById(R.id.loading_container);
        loadingView = LoadingViewFactory.createLoadingAnimation(view.getContext());
        loadingView.loop(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        loadingContainer.addView(loadingView);
    }

    /**
     * 构建容器
     */
    private void buildLayoutContainer() {
        TangramContainer.Builder builder = new TangramContainer.Builder(contentView.getContext(), containerKey);
        if (dinamicXHandlers != null) {
            for (int i = 0; i < dinamicXHandlers.size(); i++) {
                builder.registerNodeBuilder(dinamicXHandlers.keyAt(i), dinamicXHandlers.valueAt(i));
            }
        }

        if (liquidHandlers != null) {
            for (int i = 0; i < liquidHandlers.size(); i++) {
                builder.registerParser(liquidHandlers.keyAt(i), liquidHandlers.valueAt(i));
            }
        }

        if (cellBuilders != null) {
            for (int i = 0; i < cellBuilders.size(); i++) {
                builder.registerComponent(cellBuilders.keyAt(i), cellBuilders.valueAt(i));
            }
        }

        if (dinamicWidgets != null) {
            for (int i = 0; i < dinamicWidgets.size(); i++) {
                builder.registerNode(dinamicWidgets.keyAt(i), dinamicWidgets.valueAt(i));
            }
        }

        if (cellInterceptors != null) {
            for (AbstractCellListener listener : cellInterceptors) {
                builder.addService(listener);
            }
        }

        // The container hands its cell events to this controller's plugin manager.
        builder.config.renderer = plugins;
        // Clicks go through the anonymous listener below. The event listener is an empty
        // ErrorCodes instance.
        layoutContainer = builder.setEventListener(new ErrorCodes() {}).setItemClickListener(new ClickListenerHolder.ItemClickListener() {


            @Override
            public void onItemClick(@NonNull View cellView, @NonNull Object[] args, @Nullable BaseCell cell) {
                // 在Activity中时，参数为空或页面正在结束则不分发点击
                Context context = contentView.getContext();
                if (context instanceof Activity) {
                    // Outside an Activity these checks are skipped, and the click is forwarded as
                    // long as a listener is set.
                    if (args == null || args.length == 0) {
                        return;
                    }
                    Activity currentActivity = (Activity) context;
                    if (currentActivity == null || currentActivity.isFinishing()) {
                        return;
                    }
                }

                if (null != cellClickListener) {
                    cellClickListener.onCellClick(cellView, args, cell);
                }
            }

        }).setRecyclerView(recyclerView)
            .build();
        // Attached to the freshly built container. release() detaches it before releasing the
        // container.
        exposureHelper = new InteractHandlerRegistry();
        exposureHelper.attach(layoutContainer);
        if (!deferRender) {
            layoutContainer.removeLoadMoreEnd();
        }
    }

    /**
     * 以下为网络请求处理回调
     */

    /**
     * 处理首页的请求
     */
    @Override
    public HashMap<String, String> beforeRequestFirstPage(final HashMap<String, String> preParams) {
        if (firstPageRequestHook != null) {
            return firstPageRequestHook.prepareFirstPageParams(preParams);
        }
        return preParams;
    }

    @Override
    public String getFirstRequestCacheKey(final HashMap<String, String> preParams) {
        if (firstPageRequestHook != null) {
            return firstPageRequestHook.getCacheKey(preParams);
        }
        return "";
    }

    /**
     * 处理上拉加载更多的请求
     */
    @Override
    public HashMap<String, String> beforeRequestNextPage(final HashMap<String, String> preParams) {
        if (nextPageRequestHook != null) {
            return nextPageRequestHook.buildNextPageParams(preParams);
        }
        return preParams;
    }

    /**
     * 网络请求时候回调
     */
    @Override
    public void onResponse(JSONObject response, boolean isCached, boolean isFirstPage, boolean isSuccess) {
        if (responseListener != null) {
            responseListener.onResponse2(response, isCached, isFirstPage, isSuccess);
        }
    }

    /**
     * Replaces every card with the given array, without the spacer that renderFirstPage adds.
     */
    public void renderCells(JSONArray cellarr) {
        if (!loaded) {
            return;
        }
        if (layoutContainer != null) {
            layoutContainer.setCardsFromArray(cellarr);
        }
    }

    /**
     * Shows every current cell again with its data.
     */
    public void refreshCells() {
        if (!loaded) {
            return;
        }
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Parses the JSON into cards and inserts them at the given card index.
     */
    public void insertJsonCells(int index, JSONArray array) {
        if (!loaded) {
            return;
        }
        if (layoutContainer != null) {
            List<CellData> newCards = layoutContainer.parseCards(array);
            layoutContainer.insertCards(index, newCards);
        }
    }

    /**
     * Here the index counts cells, not cards.
     */
    public void insertCells(int index, List<BaseCell> cells) {
        if (!loaded) {
            return;
        }
        if (layoutContainer != null) {
            layoutContainer.insertCells(index, cells);
        }
    }

    /**
     * Despite its name, this appends the card after the existing cards.
     */
    public void updateCell(CellData cellData) {
        if (!loaded) {
            return;
        }
        if (layoutContainer != null) {
            layoutContainer.appendCard(cellData);
        }
    }

    /** Binds one shown cell again, after its data changed. */
    public void updateCell(BaseCell cell) {
        if (!loaded) {
            return;
        }
        if (layoutContainer != null) {
            layoutContainer.refreshCell(cell);
        }
    }

    /**
     * Returns null before start() and after release().
     */
    public List<BaseCell> getCells() {
        if (!loaded) {
            return null;
        }
        if (layoutContainer != null) {
            return layoutContainer.getCells();
        }
        return null;
    }

    /**
     * Shows the cell again with its current data, after the cell's content changed.
     */
    public void addCell(BaseCell cell) {
        // A null cell is ignored.
        if (!loaded || cell == null) {
            return;
        }
        if (layoutContainer != null) {
            layoutContainer.refreshCell(cell);
        }
    }

    /**
     * Refreshes every cell of the card.
     */
    public void addCell(CellData card) {
        // Each child goes through addCell(BaseCell), so the loaded and null checks apply to each
        // cell.
        if (card == null) {
            return;
        }
        for (BaseCell cell : card.getChildren()) {
            addCell(cell);
        }
    }

    /**
     * Has no loaded check. Before start() or after release(), only the null container stops the
     * call.
     */
    public void removeCell(BaseCell cell) {
        if (layoutContainer != null) {
            layoutContainer.removeCell(cell);
        }
    }

    /**
     * Looks the cell up by its unique id through the container; returns null before start() or
     * after release().
     */
    public BaseCell findCell(String uniqueId) {
        if (!loaded) {
            return null;
        }
        if (layoutContainer != null) {
            return layoutContainer.findCellById(uniqueId);
        }
        return null;
    }

    /**
     * Scrolls only when the target is not fully shown. If items 3 to 7 are visible and item 5's
     * visible rect spans its whole height, nothing moves. If item 7 is cut off at the bottom, its
     * rect bottom is less than its height, so it scrolls. With a layout manager that is not
     * linear, it always scrolls.
     */
    public void scrollToPosition(int index) {
        if (!loaded) {
            return;
        }
        boolean isVisible = false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (index >= linearLayoutManager.findFirstVisibleItemPosition() &&
                index <= linearLayoutManager.findLastVisibleItemPosition()) {
                View view = layoutManager.findViewByPosition(index);
                if (view != null) {
                    Rect r = new Rect();
                    view.getLocalVisibleRect(r);
                    if (r.top == 0 &&
                        r.bottom == view.getHeight()) {
                        isVisible = true;
                    }
                }
            }
        }
        if (!isVisible) {
            if (layoutContainer != null) {
                // Offset 0 puts the item at the top of the list; no listener is told when the
                // scroll ends.
                layoutContainer.scrollToPosition(index, 0, (SmoothScrollRunner.OnTargetReachedListener) null);
            }
        }
    }

    /**
     * Ignored before start(). After release() the null container stops it.
     */
    public void scrollToTop() {
        if (!loaded) {
            return;
        }
        if (layoutContainer != null) {
            layoutContainer.scrollToTop();
        }
    }

    /**
     * Set during build(), so this is non-null for any controller the Builder returns.
     */
    public TPRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public TangramContainer getLayoutContainer() {
        return layoutContainer;
    }

    @Override
    public void updateFirstPage(final JSONArray cellsV2, final boolean isSuccess) {

    }

    /**
     * Lets the adapter change the load-more threshold after setup.
     */
    @Override
    public void setPreLoadCount(int count) {
        if (recyclerView != null) {
            recyclerView.earlyCountForAutoLoad(count);
        }
    }

    /**
     * Hides the footer 100 ms later, and checks the list again when the runnable runs.
     */
    @Override
    public void loadMoreHideFooter() {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.loadMoreHideFooter();
                    }
                }
            }, 100);
        }

    }

    /**
     * Stops the animation before hiding its container.
     */
    @Override
    public void hideLoading() {
        if (loadingSuppressor == null && loadingView != null) {
            loadingView.cancelAnimation();
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the container first, then starts the looping animation.
     */
    @Override
    public void showLoading() {
        if (loadingSuppressor == null && loadingView != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            loadingView.playAnimation();
        }
    }

    /**
     * Acts only when no cells are shown. It clears the container, puts a full-size empty view into
     * the error container, and then calls onEmpty. If cells already exist, the empty response
     * changes nothing.
     */
    @Override
    public void showEmptyView(final JSONArray tmallData) {
        if (layoutContainer != null) {
            if (layoutContainer.getCells() == null || layoutContainer.getCells().isEmpty()) {
                layoutContainer.setCardsFromArray(new JSONArray());
                errorContainer.setVisibility(View.VISIBLE);
                errorContainer.removeAllViews();
                View emptyView;
                if (emptyViewProvider == null) {
                    emptyView = ErrorViewFactory.createEmptyView(contentView.getContext());
                } else {
                    emptyView = emptyViewProvider.createEmptyView(this);
                }
                errorContainer.addView(emptyView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                if (stateListener != null) {
                    stateListener.onEmpty();
                }
            }
        }
    }

    /**
     * Acts only when no cells are shown. The default error view retries the current pageKey and
     * requestParams with NET_ONLY, skipping the cache. Any exception thrown here is caught and
     * ignored.
     */
    @Override
    public void showErrorView(String errorCode, String errorMessage) {
        try {
            if (layoutContainer != null) {

                if (layoutContainer.getCells() == null || layoutContainer.getCells().isEmpty()) {
                    hideLoading();
                    View errorView = null;
                    if (errorViewProvider == null) {
                        errorView = ErrorViewFactory.createNetworkErrorView(contentView.getContext(),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestManager.requestPage(pageKey, requestParams, NetStrategy.NET_ONLY);
                                    }
                                }, pageKey);
                    } else {
                        errorView = errorViewProvider.createErrorView(this);
                    }

                    if (errorView != null) {
                        layoutContainer.setCardsFromArray(new JSONArray());
                        errorContainer.setVisibility(View.VISIBLE);
                        errorContainer.removeAllViews();
                        errorContainer
                            .addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                    }

                    if (stateListener != null) {
                        stateListener.onError();
                    }

                    recyclerView.loadMoreOnFail();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void hideErrorView() {
        // Only hides the error container. The next empty or error view removes the old children
        // before adding its own.
        errorContainer.setVisibility(View.GONE);
    }


    @Override
    public void showLoadMoreError() {
        try {
            recyclerView.loadMoreOnFail();
        } catch (Exception e) {

        }
    }

    @Override
    public void showLoadMoreEnd(boolean fakeData) {
        try {
            if (recyclerView != null) {
                if (fakeData) {
                    recyclerView.loadMoreOnSuccessWithOutMore();
                } else {
                    recyclerView.loadMoreOnSuccessWithMore();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showLoadMoreEndDelayed(final boolean fakeData, long delayed) {
        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoadMoreEnd(fakeData);
                }
            }, delayed);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
