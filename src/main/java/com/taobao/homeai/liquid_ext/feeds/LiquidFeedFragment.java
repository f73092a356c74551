/*
 * Shows a paged feed: a TPRecyclerView filled through a TangramContainer, driven by a FeedsAdapter
 * presenter. The presenter requests pages and calls back into this fragment, which getUi hands to
 * it, to render pages, show loading, empty or error states and update the load-more footer.
 * Builder copies configuration and registration maps onto a new instance. onCreateView inflates
 * the layout, and onLazyInitView (run directly from onCreateView in EAGER mode) builds the
 * container and then starts the presenter, possibly after a login. The mInited flag, set there and
 * cleared in onDestroy, gates the public section and cell API, and optional decoration objects
 * replace default request parameters, views and tap handling.
 */
package com.taobao.homeai.liquid_ext.feeds;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.plugin.BatchReportPlugin;
import com.taobao.android.cmykit.refresh.RefreshItemAnimator;
import com.taobao.android.dinamicx.ah;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidPageController;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.homeai.view.widgets.TPRecyclerView;
import com.taobao.liquid.baseui.BaseFragment;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.AbstractCellListener;
import app.support.CellData;
import app.support.ClickListenerHolder;
import app.support.CustomFunction;
import app.support.ErrorCodes;
import app.support.InteractHandlerRegistry;
import app.support.TangramContainer;
import app.support.NativeCellRenderer;
import app.support.PageCallback;
import app.support.StateListener;

/**
 * Acts as both the view and the presenter's callback: createPresenter supplies the FeedsAdapter,
 * getUi returns this fragment, and the render and show methods below are what the presenter calls.
 * As a View.OnClickListener it reacts only to the title back button id.
 */
public class LiquidFeedFragment extends BaseFragment<FeedsAdapter, FeedsAdapter.Callback2> implements View.OnClickListener, LiquidPageController, Constants, FeedsAdapter.Callback2, StateListener {
    /**
     * When this static hook is non-null, each method that tests it hands its receiver and
     * arguments to ipc$dispatch with a signature string and returns that result instead of running
     * its own body. Each nested and anonymous class keeps its own hook field.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "LiquidFeedFragment";

    /**
     * Key of the post id inside feed item JSON; updateFirstPage appends _image or _text to its
     * value to build the userId entries of animViews.
     */
    private static final String KEY_FIELD_POST_ID = "postId";

    /**
     * 状态表征数据的key
     */
    private static final String KEY_STATE_HUB_GALLARY = "galleryAdapter";

    /**
     * Set in initRecyclerView; many methods use it without a null check, so they expect
     * onCreateView to have run first.
     */
    private TPRecyclerView mRecyclerView;

    /**
     * 页面布局中错误提示的容器，包括data为空等情况
     */
    private FrameLayout mErrorView;

    /**
     * 页面布局中加载动画的容器
     */
    private FrameLayout mLoadingContainer;

    /**
     * 加载动画
     */
    private HPAnimationView mLoadingView;

    /**
     * 框架内的布局容器
     */
    private TangramContainer mLayoutContainer;

    /**
     * Created and attached right after initLayoutContainer builds the container; onDestroy
     * detaches it and drops the reference.
     */
    private InteractHandlerRegistry mInteractStateMuster;

    /**
     * 是否需要登录,默认不需要
     */
    private boolean mNeedLogin;

    /**
     * When false, initLayoutContainer calls removeLoadMoreEnd on the newly built container. build
     * copies it from the Builder's showFooter field.
     */
    private boolean mShowFooter;

    /**
     * 请求的ms code
     */
    private String mMSCode;

    /**
     * 请求的ms参数
     */
    private HashMap<String, String> mParams = new HashMap<>();

    /**
     * Passed to the presenter through setNeedEncode in initPresenter, before any page is loaded.
     */
    private boolean mNeedEncode = false;

    /**
     * Strategy handed to setRequestConfig for the first request. The Builder defaults it to
     * CACHE_NET and overwrites this field only when its own value is non-null.
     */
    private NetStrategy mFirstNetStrategy;

    /**
     * One instance per fragment, added as the last service of every container built here, after
     * the Builder's cell plugins.
     */
    private BatchReportPlugin mCellPlugin = new BatchReportPlugin();

    /**
     * 使用的tangram命名空间
     */
    private String mNamespace;

    /**
     * EAGER makes onCreateView call onLazyInitView itself and makes initPresenter attach this UI
     * to the presenter. Any other value, including null when the Builder's mode was null, skips
     * both.
     */
    private Constants.RunningMode mRunningMode;

    /**
     * build replaces these four maps with the Builder's own map objects, so they share entries
     * with that Builder. initLayoutContainer registers each key and value pair, in index order,
     * with TangramContainer.Builder.
     */
    private ArrayMap<String, x> mDinamicWidgetMap = new ArrayMap<>();

    private ArrayMap<String, NativeCellRenderer> mNativeWidgetMap = new ArrayMap<>();

    private ArrayMap<String, ah> mIDXEventHandlerArrayMap = new ArrayMap<>();

    private ArrayMap<String, CustomFunction> mIDXDataParserArrayMap = new ArrayMap<>();

    /**
     * The same list object the Builder filled; each plugin is added as a container service ahead
     * of mCellPlugin.
     */
    private List<AbstractCellListener> mCellPlugins = new ArrayList<>();

    /**
     * 是否自动上拉加载更多,默认开启
     */
    private boolean mEnableAutoLoadMore = true;

    /**
     * 是否自动下拉加载更多,默认关闭
     */
    private boolean mEnableAutoLoadPre = false;

    /**
     * Read only in onCreate, where it goes to the presenter through setSharedTransition before
     * isAnimationEnabled is queried.
     */
    private boolean mEnableSharedTransition;

    /**
     * 提前多少个cell开始进行loadmore
     */
    private int mPreLoadCount = 10;

    /**
     * Each decoration below stays null until its setter stores one. A hook that reads a decoration
     * keeps its default behaviour while the decoration is null.
     */
    private LoadingViewDecoration mLoadViewDecoration;

    private EmptyViewDecoration mEmptyViewDecoration;

    private ErrorViewDecoration mErrorViewDecoration;

    private ErrorViewRenderDecoration mErrorViewRenderDecoration;

    private ShowLoadMoreDecoration mShowLoadMoreDecoration;

    private OnTapDecoration mOnTapDecoration;

    private FirstPageRequestDecoration mFirstPageRequestDecoration;

    private NextPageRequestDecoration mNextPageRequestDecoration;

    private PrePageRequestDecoration mPrePageRequestDecoration;

    private ResponseDecoration mResponseDecoration;

    private FirstPageRenderDecoration mFirstPageRenderDecoration;

    private NextPageRenderDecoration mNextPageRenderDecoration;

    private LazyInitDecoration mLazyInitDecoration;

    /**
     * 背景色
     */
    private Integer backgroundColor;

    /**
     * One-shot preloaded response holding a data array and a page object. initPresenter replays it
     * through setFirstPageData in place of a first network load, then clears it.
     */
    private JSONObject firstPageData;

    /**
     * Remembered so setPinnedHeaderDecoration can remove the previous decoration before adding a
     * new one.
     */
    private RecyclerView.ItemDecoration mPinnedHeaderDecoration;

    /**
     * True once onLazyInitView has run, and false again after onDestroy releases the container.
     * While it is false the public data and scroll methods return early, or return null or 0.
     */
    private boolean mInited = false;

    /**
     * Copied from the Builder. When true, showLoading and hideLoading return at once, so the
     * default loading animation is never played.
     */
    private boolean hideLoading = false;

    /**
     * Private factory used by Builder.build. Configuration is applied afterwards by assigning
     * fields on the instance, not through an arguments Bundle.
     */
    private static LiquidFeedFragment newInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (LiquidFeedFragment) ipChange.ipc$dispatch("newInstance.()Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment;", new Object[]{});
        }

        return new LiquidFeedFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);

        // The presenter must know about shared transitions before isAnimationEnabled is read on
        // the next line and again in initRecyclerView.
        getPresenter().setSharedTransition(mEnableSharedTransition);

        if (getPresenter().isAnimationEnabled()) {
            // Transition APIs are used only from API 26 (O) up. Older devices get no enter
            // transition and no end listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // The fragment's own shared-element enter transition: inflated from the feeds
                // transition resource, 250 ms long, with FastOutSlowIn easing.
                this.setSharedElementEnterTransition(
                        TransitionInflater.from(getContext()).inflateTransition(R.transition.alibaba_feeds_transition).setDuration(250).setInterpolator(new FastOutSlowInInterpolator()));

                // The listener goes on the host window's shared-element enter transition, not on
                // the fragment's, so getActivity must be non-null here.
                getActivity().getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onTransitionEnd(Transition transition) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onTransitionEnd.(Landroid/transition/Transition;)V", new Object[]{this, transition});
                            return;
                        }

                        // When the window transition ends, the first page is requested; removing
                        // the listener afterwards keeps a later transition on the same window from
                        // loading again.
                        getPresenter().loadFirstPage();

                        transition.removeListener(this);
                    }

                    @Override
                    public void onTransitionCancel(Transition transition) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onTransitionCancel.(Landroid/transition/Transition;)V", new Object[]{this, transition});
                            return;
                        }

                        // A cancelled transition only removes the listener; no page load starts
                        // from this path.
                        transition.removeListener(this);
                    }

                    @Override
                    public void onTransitionPause(Transition transition) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onTransitionPause.(Landroid/transition/Transition;)V", new Object[]{this, transition});
                            return;
                        }

                    }

                    @Override
                    public void onTransitionResume(Transition transition) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onTransitionResume.(Landroid/transition/Transition;)V", new Object[]{this, transition});
                            return;
                        }

                    }

                    @Override
                    public void onTransitionStart(Transition transition) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onTransitionStart.(Landroid/transition/Transition;)V", new Object[]{this, transition});
                            return;
                        }

                    }
                });



            }
        }

    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();

        // Undoes the registration made in onLazyInitView under the current namespace and the
        // gallery key; onStateUpdate may already have removed it.
        StateHubManager.getInstance().unregisterListener(mNamespace, KEY_STATE_HUB_GALLARY);

        if (mInteractStateMuster != null) {
            mInteractStateMuster.detach();
            mInteractStateMuster = null;
        }

        // Releasing the container and clearing mInited turns the public data methods into no-ops.
        // Render callbacks that arrive afterwards find a null container and skip their work.
        if (mLayoutContainer != null) {
            mLayoutContainer.release();
            mLayoutContainer = null;
            mInited = false;
        }

        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, parent, savedInstanceState});
        }

        // The layout must contain the list, the error container and the loading container that the
        // two init methods look up by id.
        final View rootView = inflater.inflate(R.layout.ai_portal_recycler_feeds_activity, parent, false);

        // initRecyclerView must run first, because initLayoutContainer (reached from
        // onLazyInitView below in EAGER mode) hands mRecyclerView to the container builder.
        initRecyclerView(rootView);

        initViews(rootView);

        // A configured background color is applied to both the root and the list footer, so the
        // two show the same color.
        if (backgroundColor != null) {
            rootView.setBackgroundColor(backgroundColor);

            mRecyclerView.getFooterView().setBackgroundColor(backgroundColor);
        }

        // EAGER mode builds the container and starts the presenter during view creation instead of
        // waiting for a lazy call.
        if (mRunningMode == Constants.RunningMode.EAGER) {
            onLazyInitView(savedInstanceState);
        }

        return rootView;

    }

    private void initRecyclerView(View rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initRecyclerView.(Landroid/view/View;)V", new Object[]{this, rootView});
            return;
        }

        mRecyclerView = rootView.findViewById(R.id.ai_portal_feeds_rv);

        // With animations on, item changes use RefreshItemAnimator. Otherwise no animator is
        // installed; renderFirstPage and updateFirstPage can also remove it later.
        if (getPresenter().isAnimationEnabled()) {
            mRecyclerView.setItemAnimator(new RefreshItemAnimator());
        } else {
            mRecyclerView.setItemAnimator(null);
        }

        // Applies the Builder's pre-load count, 10 by default; setPreLoadCount can change the
        // threshold after the view exists.
        mRecyclerView.earlyCountForAutoLoad(mPreLoadCount);

        // Each load-more signal from the list asks the presenter for the next page. With auto load
        // disabled, later pages come only from explicit calls such as requestNextPage.
        if (mEnableAutoLoadMore) {
            mRecyclerView.enableAutoLoadMore(rootView.getContext(), new TPRecyclerView.LoadMoreListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoadMore() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.()V", new Object[]{this});
                        return;
                    }

                    getPresenter().loadNextPage();
                }
            });
        }

        if (mEnableAutoLoadPre) {
            mRecyclerView.enableAutoLoadPre(rootView.getContext(), new TPRecyclerView.LoadPreListener() {
                public static transient volatile IpChange $ipChange;
            });
        }

    }

    private void initViews(View rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initViews.(Landroid/view/View;)V", new Object[]{this, rootView});
            return;
        }

        // These containers are used later by showEmptyView, showErrorView, hideErrorView,
        // showLoading and hideLoading.
        this.mErrorView = rootView.findViewById(R.id.ai_portal_feeds_error_container);
        this.mLoadingContainer = rootView.findViewById(R.id.ai_portal_feeds_loading_container);

        // The animation is set to loop, so it plays until hideLoading cancels it.
        mLoadingView = LoadingViewFactory.createLoadingAnimation(getContext());
        mLoadingView.loop(true);

        FrameLayout.LayoutParams lottieParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lottieParams.gravity = android.view.Gravity.CENTER;
        mLoadingContainer.addView(mLoadingView);
    }

    /**
     * Builds the TangramContainer for mNamespace from the maps and plugins the Builder handed over.
     * Those collections are read only at this point.
     */
    private void initLayoutContainer() {
        // Called from onLazyInitView before the presenter is started, so the container exists
        // before any page is requested.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLayoutContainer.()V", new Object[]{this});
            return;
        }

        // No container can be built without a namespace. The host activity is finished, and
        // mLayoutContainer stays null, so render methods that check it do nothing.
        if (TextUtils.isEmpty(mNamespace)) {
            getActivity().finish();
            return;
        }

        TangramContainer.Builder builder = new TangramContainer.Builder(getActivity(), mNamespace);

        // Registration order is: event handlers, data parsers, native components, dynamic nodes,
        // then cell plugins as services.
        if (mIDXEventHandlerArrayMap != null) {
            for (int i = 0; i < mIDXEventHandlerArrayMap.size(); i++) {
                builder.registerNodeBuilder(mIDXEventHandlerArrayMap.keyAt(i), mIDXEventHandlerArrayMap.valueAt(i));
            }
        }

        if (mIDXDataParserArrayMap != null) {
            for (int i = 0; i < mIDXDataParserArrayMap.size(); i++) {
                builder.registerParser(mIDXDataParserArrayMap.keyAt(i), mIDXDataParserArrayMap.valueAt(i));
            }
        }

        if (mNativeWidgetMap != null) {
            for (int i = 0; i < mNativeWidgetMap.size(); i++) {
                builder.registerComponent(mNativeWidgetMap.keyAt(i), mNativeWidgetMap.valueAt(i));
            }
        }

        if (mDinamicWidgetMap != null) {
            for (int i = 0; i < mDinamicWidgetMap.size(); i++) {
                builder.registerNode(mDinamicWidgetMap.keyAt(i), mDinamicWidgetMap.valueAt(i));
            }
        }

        if (mCellPlugins != null) {
            for (AbstractCellListener plugin : mCellPlugins) {
                builder.addService(plugin);
            }
        }

        // After the registrations come the event listener, an item click listener and the list
        // view; mCellPlugin is added as the last service before build.
        mLayoutContainer = builder.setEventListener(new ErrorCodes() {
            public static transient volatile IpChange $ipChange;
        }).setItemClickListener(new ClickListenerHolder.ItemClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onItemClick(@NonNull View targetView, @NonNull Object[] data, @Nullable BaseCell previewCell) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, targetView, data, previewCell});
                    return;
                }

                // Taps with no payload, or taps that arrive while the activity is gone or
                // finishing, are dropped before any decoration sees them.
                if (data == null || data.length == 0 || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Without an OnTapDecoration, taps have no effect here.
                if (mOnTapDecoration != null) {
                    mOnTapDecoration.onTap(targetView, data, previewCell);
                }

            }
        }).setRecyclerView(mRecyclerView).addService(mCellPlugin).build();

        // The registry is attached only after build, so it sees the finished container; onDestroy
        // detaches it.
        mInteractStateMuster = new InteractHandlerRegistry();
        mInteractStateMuster.attach(mLayoutContainer);

        // When footers are off, the container's load-more end item is removed right after
        // creation.
        if (!mShowFooter) {
            mLayoutContainer.removeLoadMoreEnd();
        }

    }

    /**
     * Replaces the request code, params and namespace, then pushes them to the presenter together
     * with the stored first-request strategy. Nothing is reloaded here, and a container that
     * already exists keeps the namespace it was built with.
     */
    public void updateRequestParam(String msCode, HashMap<String, String> params, String pageName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateRequestParam.(Ljava/lang/String;Ljava/util/HashMap;Ljava/lang/String;)V", new Object[]{this, msCode, params, pageName});
            return;
        }

        mMSCode = msCode;
        mParams = params;
        mNamespace = pageName;
        getPresenter().setRequestConfig(mMSCode, mParams, mNamespace, mFirstNetStrategy);
    }

    /**
     * Runs after the container is built, either directly from onLazyInitView or from the login
     * callback once a session starts.
     */
    private void initPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initPresenter.()V", new Object[]{this});
            return;
        }

        // Request configuration and the encoding flag are set before any load, so the first
        // request already uses them.
        getPresenter().setRequestConfig(mMSCode, mParams, mNamespace, mFirstNetStrategy);

        getPresenter().setNeedEncode(mNeedEncode);

        if (mRunningMode == Constants.RunningMode.EAGER) {
            getPresenter().attachUi(this);
        }

        // A LazyInitDecoration takes over starting the presenter; in that case neither
        // loadFirstPage nor the preloaded firstPageData is used.
        if (mLazyInitDecoration != null) {
            mLazyInitDecoration.applyPresenter(getPresenter());
        } else {
            if (firstPageData == null) {
                getPresenter().loadFirstPage();
            } else {
                // A preloaded object shaped like {data: [cards], page: {...}} is split into its
                // array and page object and passed with index 0. Clearing the field makes a second
                // initPresenter call take the loadFirstPage path instead of replaying the same
                // data.
                setFirstPageData(firstPageData.getJSONArray("data"), firstPageData.getJSONObject("page"),0);
                firstPageData = null;
            }
        }

    }

    @Override
    public FeedsAdapter createPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FeedsAdapter) ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/homeai/liquid_ext/feeds/a;", new Object[]{this});
        }

        return new FeedsAdapter();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        // In EAGER mode onCreateView has already run this method. A later call once mInited is
        // true returns early, so the container and presenter are not set up twice. In other modes
        // every call proceeds.
        if (Constants.RunningMode.EAGER == mRunningMode && mInited) {
            return;
        }

        super.onLazyInitView(savedInstanceState);

        // Registered before the container is built, so an update on the gallery key can start the
        // postponed enter transition. onStateUpdate removes the registration after the first
        // matching update.
        StateHubManager.getInstance().registerListener(mNamespace, KEY_STATE_HUB_GALLARY, this);

        // The container must exist before the presenter starts, because the render callbacks write
        // into it.
        initLayoutContainer();

        // Login is demanded only when it is configured and the current session is not valid;
        // otherwise the presenter starts at once.
        if (mNeedLogin && !LoginHelper.getInstance().isSessionValid()) {
            LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onStart() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.()V", new Object[]{this});
                        return;
                    }

                    // The onStart path of the login callback starts the presenter only while the
                    // activity is still alive.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        initPresenter();
                    }
                }

                @Override
                public void onStop() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("b.()V", new Object[]{this});
                        return;
                    }

                    // Both onStop and onRefresh finish the activity, so a login that ends through
                    // either of these paths closes the page.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onRefresh() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("c.()V", new Object[]{this});
                        return;
                    }

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                }

            });
        } else {
            initPresenter();
        }

        // Set even while login is pending, so the public data methods are already active before
        // the presenter starts.
        mInited = true;
    }

    @Override
    public void onSupportVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }

        // Refresh on the container is enabled while the fragment is visible and disabled in
        // onSupportInvisible; setVisible does the same on demand once initialised.
        if (mLayoutContainer != null) {
            mLayoutContainer.setRefreshEnabled(true);
        }
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }

        if (mLayoutContainer != null) {
            mLayoutContainer.setRefreshEnabled(false);
        }

        super.onSupportInvisible();
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }

    }

    @Override
    public void lazyLoad() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("lazyLoad.()V", new Object[]{this});
            return;
        }

    }

    /**
     * The presenter's UI callback is this fragment itself.
     */
    @Override
    public FeedsAdapter.Callback2 getUi() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FeedsAdapter.Callback2) ipChange.ipc$dispatch("getUi.()Lcom/taobao/homeai/liquid_ext/feeds/a$a;", new Object[]{this});
        }

        return this;
    }

    /**
     * Hands preloaded first-page data to the presenter with an index; initPresenter passes 0.
     */
    public void setFirstPageData(JSONArray data, JSONObject page,int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFirstPageData.(Lcom/alibaba/fastjson/JSONArray;Lcom/alibaba/fastjson/JSONObject;I)V", new Object[]{this, data, page, index});
            return;
        }

        getPresenter().setFirstPage(data, page,index);

    }

    /**
     * Replaces every card with the first page after adding the spacer item to its last card.
     */
    @Override
    public void renderFirstPage(JSONArray data, boolean hasMore) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderFirstPage.(Lcom/alibaba/fastjson/JSONArray;Z)V", new Object[]{this, data, hasMore});
            return;
        }

        if (mLayoutContainer != null) {
            // The spacer is appended to the JSON before rendering, so it becomes part of the last
            // card.
            appendCommonSpace(data);
            mLayoutContainer.setCardsFromArray(data);

            // Item animations are switched off after the first page when the presenter reports
            // animations disabled.
            if (!getPresenter().isAnimationEnabled()) {
                mRecyclerView.setItemAnimator(null);
            }

        }
    }

    /**
     * Replaces the cards with the given data as it is, without the trailing spacer that
     * renderFirstPage adds.
     */
    @Override
    public void renderFakePage(JSONArray data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderFakePage.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, data});
            return;
        }

        if (mLayoutContainer != null) {
            mLayoutContainer.setCardsFromArray(data);
        }

    }

    /**
     * Merges a first page into a list that may already hold a cell bound ahead of time. With no
     * cells it just sets the cards; otherwise it moves the page's first item onto the existing
     * first cell, removes that cell and appends the rest.
     */
    @Override
    public void updateFirstPage(JSONArray data, boolean hasMore) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateFirstPage.(Lcom/alibaba/fastjson/JSONArray;Z)V", new Object[]{this, data, hasMore});
            return;
        }

        if (mLayoutContainer != null) {
            // An empty container gets the page unchanged.
            if(mLayoutContainer.getCells()==null || mLayoutContainer.getCells().isEmpty()){
                mLayoutContainer.setCardsFromArray(data);
            }else {

                try{
                    // Expects data to have a first card with an items array. A missing level
                    // throws, and the throwable is caught below, so changes made before that point
                    // stay in place.
                    JSONObject firstCardInfo = data.getJSONObject(0).getJSONArray("items").getJSONObject(0);
                    JSONArray sharedInfos = new JSONArray();
                    JSONObject sharedImageInfo = new JSONObject();
                    // Example: first item {postId: 42, postTitle: Sofa} yields animViews [{userId:
                    // 42_image, transitionName: content_feeds_image}, {userId: 42_text,
                    // transitionName: content_feeds_text}]. With an empty title only the image
                    // entry is added, and a missing postId gives null_image.
                    sharedImageInfo.put("userId", firstCardInfo.getString(KEY_FIELD_POST_ID)+"_image");
                    sharedImageInfo.put("transitionName", "content_feeds_image");
                    sharedInfos.add(sharedImageInfo);

                    if(!TextUtils.isEmpty(firstCardInfo.getString("postTitle"))) {
                        JSONObject sharedTextInfo = new JSONObject();
                        sharedTextInfo.put("userId", firstCardInfo.getString(KEY_FIELD_POST_ID)+"_text");
                        sharedTextInfo.put("transitionName", "content_feeds_text");
                        sharedInfos.add(sharedTextInfo);
                    }

                    firstCardInfo.put("animViews",sharedInfos);

                    // The first existing cell was bound before this page arrived; it receives the
                    // enriched item.
                    BaseCell preBindedCell = mLayoutContainer.getCells().get(0);

                    // The item goes into the cell's l field, and then the cell's a method is
                    // called with the hash code of the string expose and null.
                    preBindedCell.l = firstCardInfo;
                    preBindedCell.a("expose".hashCode(),null);

                    // The cell is then taken out of the container before the remaining items are
                    // appended.
                    mLayoutContainer.removeCell(preBindedCell);


                    // The first item is dropped from the JSON because the existing cell already
                    // received it. If no items remain, nothing is appended.
                    data.getJSONObject(0).getJSONArray("items").remove(0);
                    if(data.getJSONObject(0).getJSONArray("items").size()>0){

                        JSONArray cardsInfo = data.getJSONObject(0).getJSONArray("items");

                        // Every remaining item gets animViews entries whose transitionName is the
                        // literal string null, so only the first item carries real transition
                        // names. Example: item {postId: 7} with no title gets [{userId: 7_image,
                        // transitionName: null}].
                        for(int i = 0; i<cardsInfo.size(); ++i){
                            JSONObject card = cardsInfo.getJSONObject(i);
                            JSONArray oneSharedInfos = new JSONArray();
                            JSONObject oneSharedImageInfo = new JSONObject();
                            oneSharedImageInfo.put("userId", card.getString(KEY_FIELD_POST_ID)+"_image");
                            oneSharedImageInfo.put("transitionName", "null");
                            oneSharedInfos.add(oneSharedImageInfo);

                            if(!TextUtils.isEmpty(card.getString("postTitle"))) {
                                JSONObject oneSharedTextInfo = new JSONObject();
                                oneSharedTextInfo.put("userId", card.getString(KEY_FIELD_POST_ID)+"_text");
                                oneSharedTextInfo.put("transitionName", "null");
                                oneSharedInfos.add(oneSharedTextInfo);
                            }

                            card.put("animViews",oneSharedInfos);
                        }

                        // Appends the whole page JSON, which no longer contains its first item.
                        mLayoutContainer.appendCardsFromArray(data);
                    }

                }catch (Throwable throwable){
                    // Any failure during the merge is printed and swallowed; the delayed animator
                    // reset below still runs.
                    throwable.printStackTrace();
                }
            }

            // After 500 ms the item animator is removed, whichever branch ran above.
            mRecyclerView.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    mRecyclerView.setItemAnimator(null);

                    if (mFirstPageRenderDecoration != null) {

                    }
                }
            }, 500);

        }
    }

    /**
     * Parses the page and inserts only the first parsed section's cells at index size - 1, just
     * before the current last cell. For example, with 21 cells the new cells go in at index 20 and
     * the former last cell stays at the end. An empty parse result is ignored.
     */
    @Override
    public void renderNextPage(JSONArray data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderNextPage.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, data});
            return;
        }

        if (mLayoutContainer != null) {
            final List<CellData> sections = mLayoutContainer.parseCards(data);
            if (sections != null && sections.size() > 0) {
                mLayoutContainer.insertCells(mLayoutContainer.getCells().size() - 1, sections.get(0).getCells());
            }
        }
    }

    /**
     * Mutates the last card of the page in place, so a transparent spacer item with spaceHeight 1
     * ends the list.
     */
    private void appendCommonSpace(JSONArray data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("appendCommonSpace.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, data});
            return;
        }

        // Null or empty pages are left unchanged.
        if (data == null || data.size() <= 0) return;

        // Only the last card is touched: with three cards, cards 0 and 1 stay as they are.
        JSONObject lastData = data.getJSONObject(data.size() - 1);
        JSONArray componentInfo = lastData.getJSONArray("componentInfo");
        // If the card lists its components, a descriptor named ihome_common_space with version 1
        // and an empty url is added to that list.
        if (componentInfo != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "ihome_common_space");
            jsonObject.put("version", "1");
            jsonObject.put("url", "");
            componentInfo.add(jsonObject);
        }
        // The spacer item itself: background #00000000 (fully transparent), component
        // ihome_common_space, content type 0 and height 1.
        JSONArray layoutData = lastData.getJSONArray("items");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bgColor", "#00000000");
        jsonObject.put("componentName", "ihome_common_space");
        jsonObject.put("contentType", "0");
        jsonObject.put("spaceHeight", "1");
        layoutData.add(jsonObject);
    }

    /**
     * Inserts an earlier page above the current content and scrolls so that the previously visible
     * row stays in view.
     */
    public void renderPrePage(JSONArray data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderPrePage.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, data});
            return;
        }
        if (data == null || data.size() == 0) return;
        int count = 0;
        // Counts item entries across all cards; a card with a null or empty items array adds
        // nothing.
        for (int i = 0; i < data.size(); i++) {
            JSONArray items = data.getJSONObject(i).getJSONArray("items");
            if (items != null && items.size() > 0) {
                count += items.size();
            }
        }
        // Example: first visible position 4 and two cards with 3 and 5 items give count 8, so
        // after inserting at 0 the list scrolls to 4 + 8 + 1 = 13.
        if (count > 0) {
            // The position is read before insertion, because insertData shifts every later index.
            int firstPosition = mLayoutContainer.getFirstVisiblePosition();
            insertData(0, data);
            mRecyclerView.scrollToPosition(firstPosition + count + 1);
        }
    }

    /**
     * Shows the empty state only when the container holds no cells; a list that already shows
     * content keeps it. Exceptions thrown here are swallowed.
     */
    @Override
    public void showEmptyView(JSONArray data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showEmptyView.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, data});
            return;
        }

        try {
            if (mLayoutContainer != null) {
                if (mLayoutContainer.getCells() == null || mLayoutContainer.getCells().isEmpty()) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.removeAllViews();
                    View emptyView = null;
                    // A custom EmptyViewDecoration builds the view, receiving this fragment as the
                    // UI handle; otherwise the factory's default empty view is used.
                    if (mEmptyViewDecoration == null) {
                        emptyView = ErrorViewFactory.createErrorViewWithIconUrl(getContext(), "啥也没有…", "https://img.cdn.example/empty-view.png");
                    } else {
                        emptyView = mEmptyViewDecoration.createEmptyView(this);
                    }
                    mErrorView.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                // onErrorRenderStart fires whenever a container exists, even when the list had
                // cells and no empty view was shown.
                if (mErrorViewRenderDecoration != null) {
                    mErrorViewRenderDecoration.onErrorRenderStart();
                }
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Like showEmptyView, this replaces earlier children of the error container and shows the
     * error only over an empty list; exceptions are swallowed.
     */
    @Override
    public void showErrorView(String errorCode, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showErrorView.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, errorCode, errorMessage});
            return;
        }

        try {
            if (mLayoutContainer != null) {
                if (mLayoutContainer.getCells() == null || mLayoutContainer.getCells().isEmpty()) {
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorView.removeAllViews();
                    View netErrorView = null;
                    if (mErrorViewDecoration == null) {
                        // The default error view's retry click re-requests with the current code
                        // and params, using the NET_ONLY strategy.
                        netErrorView = ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onClick(View v) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                    return;
                                }

                                getPresenter().requestPage(mMSCode, mParams, NetStrategy.NET_ONLY);
                            }
                        }, mMSCode);
                    } else {
                        netErrorView = mErrorViewDecoration.createErrorView(this, errorCode, errorMessage);
                    }

                    mErrorView.addView(netErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    // Besides the full-page error, the footer is put into its failed state.
                    mRecyclerView.loadMoreOnFail();
                }

                // onErrorRenderEnd runs whenever a container exists, whether or not an error view
                // was added.
                if (mErrorViewRenderDecoration != null) {
                    mErrorViewRenderDecoration.onErrorRenderEnd();
                }

            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Only hides the container. The error or empty view stays inside it until the next show call
     * clears it, and onCreateView must have run first.
     */
    @Override
    public void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideErrorView.()V", new Object[]{this});
            return;
        }

        mErrorView.setVisibility(View.GONE);
    }

    /**
     * While a ShowLoadMoreDecoration is set, the footer is left untouched here; exceptions from
     * the list view are swallowed.
     */
    @Override
    public void showLoadMoreEnd(boolean hasMore) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoadMoreEnd.(Z)V", new Object[]{this, hasMore});
            return;
        }

        try {
            if (mRecyclerView != null) {
                if (mShowLoadMoreDecoration == null) {
                    if (hasMore) {
                        mRecyclerView.loadMoreOnSuccessWithOutMore();
                    } else {
                        mRecyclerView.loadMoreOnSuccessWithMore();
                    }
                }
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Defers showLoadMoreEnd by posting it to the list view; calls made before onCreateView do
     * nothing.
     */
    @Override
    public void showLoadMoreEndDelayed(final boolean hasMore, long delay) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoadMoreEndDelayed.(ZJ)V", new Object[]{this, hasMore, delay});
            return;
        }

        if (mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }

                    showLoadMoreEnd(hasMore);
                }
            }, 500);
        }
    }

    /**
     * Marks the footer as failed unless a ShowLoadMoreDecoration is set; exceptions are swallowed.
     */
    @Override
    public void showLoadMoreError() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoadMoreError.()V", new Object[]{this});
            return;
        }

        try {
            if (mShowLoadMoreDecoration == null) {
                mRecyclerView.loadMoreOnFail();
            }
        } catch (Exception ignored) {

        }

    }

    public void showLoadPreEnd(boolean hasMore) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoadPreEnd.(Z)V", new Object[]{this, hasMore});
            return;
        }

        try {
            if (hasMore) {
                mRecyclerView.loadPreOnSuccessWithOutMore();
            } else {
                mRecyclerView.setHasPre(true);
            }
        } catch (Exception ignored) {

        }


    }

    /**
     * Marks the top loader as failed; calls made before onCreateView are skipped.
     */
    public void showLoadPreError() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoadPreError.()V", new Object[]{this});
            return;
        }

        if(mRecyclerView!=null){
            mRecyclerView.loadPreOnFail();
        }
    }

    /**
     * The default looping animation is shown only when loading is not disabled, no
     * LoadingViewDecoration is set and the presenter does not report a transition, which keeps the
     * overlay off during the shared-element animation.
     */
    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }

        if(hideLoading){
            return;
        }

        if (mLoadViewDecoration == null) {
            if(getPresenter().isInTransition()){
                return;
            }

            if (mLoadingView != null) {
                mLoadingContainer.setVisibility(View.VISIBLE);
                mLoadingView.playAnimation();
            }
        }
    }

    /**
     * Mirrors showLoading but without the transition check, so the overlay is removed even if it
     * was shown before a transition began.
     */
    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
            return;
        }

        if(hideLoading){
            return;
        }

        if (mLoadViewDecoration == null) {
            if (mLoadingView != null) {
                mLoadingView.cancelAnimation();
                mLoadingContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadMoreHideFooter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadMoreHideFooter.()V", new Object[]{this});
            return;
        }

    }

    /**
     * Presenter hook called before the first request. The decoration may return a new or changed
     * map; without a decoration the params pass through as they are.
     */
    @Override
    public HashMap<String, String> beforeRequestFirstPage(HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (HashMap) ipChange.ipc$dispatch("beforeRequestFirstPage.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, params});
        }

        return mFirstPageRequestDecoration == null ? params : mFirstPageRequestDecoration.decorateFirstPageRequest(params);
    }

    /**
     * The cache key for the first request comes from the decoration. Without one an empty string
     * is returned, the same value FirstPageRequestDecoration.buildCacheKey returns by default.
     */
    @Override
    public String getFirstRequestCacheKey(HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getFirstRequestCacheKey.(Ljava/util/HashMap;)Ljava/lang/String;", new Object[]{this, params});
        }

        return mFirstPageRequestDecoration == null ? "" : mFirstPageRequestDecoration.buildCacheKey(params);
    }

    /**
     * Same pass-through rule as the first-page hook, applied to next-page requests.
     */
    @Override
    public HashMap<String, String> beforeRequestNextPage(HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (HashMap) ipChange.ipc$dispatch("beforeRequestNextPage.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, params});
        }

        return mNextPageRequestDecoration == null ? params : mNextPageRequestDecoration.decorateNextPageRequest(params);
    }

    /**
     * Same pass-through rule, applied to previous-page requests.
     */
    public HashMap<String, String> beforeRequestPrePage(HashMap<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (HashMap) ipChange.ipc$dispatch("beforeRequestPrePage.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, params});
        }

        return mPrePageRequestDecoration == null ? params : mPrePageRequestDecoration.decoratePrePageRequest(params);
    }

    /**
     * Raw responses go to the ResponseDecoration with flags for first page, more data and cache
     * origin; nothing else happens here.
     */
    @Override
    public void onResponse(JSONObject data, boolean isFirst, boolean hasMore, boolean isFromCache) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResponse.(Lcom/alibaba/fastjson/JSONObject;ZZZ)V", new Object[]{this, data, isFirst, hasMore, isFromCache});
            return;
        }

        if (mResponseDecoration != null) {
            mResponseDecoration.handleResponse(data, isFirst, hasMore, isFromCache);
        }

    }

    /**
     * Refresh toggle for hosts that track visibility themselves; ignored before initialisation.
     */
    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVisible.(Z)V", new Object[]{this, visible});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.setRefreshEnabled(visible);
    }

    /**
     * Replaces all cards; unlike renderFirstPage, no spacer is added.
     */
    public void setData(JSONArray data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, data});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.setCardsFromArray(data);
    }

    /**
     * Adds cards after the existing ones; ignored before initialisation.
     */
    public void appendData(JSONArray data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("appendData.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, data});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.appendCardsFromArray(data);
    }

    /**
     * Parses the JSON into sections and inserts them at a section index; renderPrePage uses
     * position 0.
     */
    public void insertData(int position, JSONArray data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertData.(ILcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, position, data});
            return;
        }

        if (!mInited) {
            return;
        }

        final List<CellData> sections = mLayoutContainer.parseCards(data);

        mLayoutContainer.insertCards(position, sections);
    }

    /**
     * Returns the container's sections, or null before initialisation.
     */
    public List<CellData> getSections() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getSections.()Ljava/util/List;", new Object[]{this});
        }

        if (!mInited) {
            return null;
        }

        return mLayoutContainer.getCards();
    }

    /**
     * Removes one section; ignored before initialisation.
     */
    public void removeSection(CellData sectionData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeSection.(Ltb/fol;)V", new Object[]{this, sectionData});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.removeCard(sectionData);
    }

    /**
     * Removes the section with the given id; ignored before initialisation.
     */
    public void removeSectionById(String sectionId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeSectionById.(Ljava/lang/String;)V", new Object[]{this, sectionId});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.removeCardById(sectionId);
    }

    /**
     * Inserts one section at the given index; ignored before initialisation.
     */
    public void insertSection(int index, CellData sectionData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertSection.(ILtb/fol;)V", new Object[]{this, index, sectionData});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.insertCard(index, sectionData);
    }

    /**
     * Inserts several sections starting at the given index; ignored before initialisation.
     */
    public void insertSectionList(int index, List<CellData> dataList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("insertSectionList.(ILjava/util/List;)V", new Object[]{this, index, dataList});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.insertCards(index, dataList);
    }

    /**
     * Puts newData in the place of oldData; ignored before initialisation.
     */
    public void replaceSection(CellData newData, CellData oldData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("replaceSection.(Ltb/fol;Ltb/fol;)V", new Object[]{this, newData, oldData});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.replaceCard(newData, oldData);
    }

    public void updateSection(CellData section) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateSection.(Ltb/fol;)V", new Object[]{this, section});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.appendCard(section);
    }

    /**
     * Looks up a section by id; returns null before initialisation.
     */
    public CellData findSectionById(String sectionId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (CellData) ipChange.ipc$dispatch("findSectionById.(Ljava/lang/String;)Ltb/fol;", new Object[]{this, sectionId});
        }

        if (!mInited) {
            return null;
        }

        return mLayoutContainer.findCardById(sectionId);
    }

    /**
     * Returns the cell index for an id. Before initialisation it returns 0, which a caller cannot
     * tell apart from the first position.
     */
    public int findPositionBySectionId(String sectionId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("findPositionBySectionId.(Ljava/lang/String;)I", new Object[]{this, sectionId})).intValue();
        }

        if (!mInited) {
            return 0;
        }

        return mLayoutContainer.indexOfCellById(sectionId);
    }

    /**
     * Returns the container's live cell list, or null before initialisation.
     */
    public List<BaseCell> getCells() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getCells.()Ljava/util/List;", new Object[]{this});
        }

        if (!mInited) {
            return null;
        }

        return mLayoutContainer.getCells();
    }

    /**
     * Hands the cell and its key-value map to the container's updateCell; ignored before
     * initialisation.
     */
    public void updateCellByExp(BaseCell cell, ArrayMap<String, String> exps) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateCellByExp.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/support/v4/util/ArrayMap;)V", new Object[]{this, cell, exps});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.updateCell(cell, exps);
    }

    /**
     * Only the title back button id is handled; it finishes the host activity.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        int resId = v.getId();

        if (resId == R.id.f_liquid_feeds_title_back) {
            getActivity().finish();
        }

    }

    public void updateCell(BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateCell.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }

        if (mLayoutContainer != null) {
            mLayoutContainer.removeCell(cell);
        }

    }

    /**
     * Swaps one cell for another in the container; ignored before initialisation.
     */
    public void replaceCell(BaseCell oldCell, BaseCell newCell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("replaceCell.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, oldCell, newCell});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.replaceCell(oldCell, newCell);
    }

    public void removeCell(BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeCell.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, cell});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.refreshCell(cell);
    }

    /**
     * Looks up a cell by id; returns null before initialisation.
     */
    public BaseCell findCellById(String cellId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (BaseCell) ipChange.ipc$dispatch("findCellById.(Ljava/lang/String;)Lcom/tmall/wireless/tangram3/structure/BaseCell;", new Object[]{this, cellId});
        }

        if (!mInited) {
            return null;
        }

        return mLayoutContainer.findCellById(cellId);
    }

    /**
     * Same 0-before-initialisation rule as findPositionBySectionId.
     */
    public int findPositionByCellId(String cellId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("findPositionByCellId.(Ljava/lang/String;)I", new Object[]{this, cellId})).intValue();
        }

        if (!mInited) {
            return 0;
        }

        return mLayoutContainer.indexOfCellById(cellId);
    }

    /**
     * Index of the given cell object, with the same 0-before-initialisation rule.
     */
    public int findPositionByCell(BaseCell cell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("findPositionByCell.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)I", new Object[]{this, cell})).intValue();
        }

        if (!mInited) {
            return 0;
        }

        return mLayoutContainer.indexOfCell(cell);
    }

    /**
     * Unlike most calls here, this does not check mInited; it needs onCreateView to have run.
     */
    public void scrollToPosition(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrollToPosition.(I)V", new Object[]{this, position});
            return;
        }

        mRecyclerView.scrollToPosition(position);
    }

    /**
     * Asks the container to scroll so that the identified cell is centered; ignored before
     * initialisation.
     */
    public void scrollToCellById(String cellId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrollToCellById.(Ljava/lang/String;)V", new Object[]{this, cellId});
            return;
        }

        if (!mInited) {
            return;
        }

        mLayoutContainer.scrollToCellCentered(cellId);
    }

    public TPRecyclerView getRecyclerView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (TPRecyclerView) ipChange.ipc$dispatch("getRecyclerView.()Lcom/taobao/homeai/view/widgets/TPRecyclerView;", new Object[]{this});
        }

        return this.mRecyclerView;
    }

    /**
     * Null until initLayoutContainer has built the container, and null again after onDestroy.
     */
    @Override
    public TangramContainer getLayoutContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (TangramContainer) ipChange.ipc$dispatch("getLayoutContainer.()Ltb/dco;", new Object[]{this});
        }

        return mLayoutContainer;
    }

    /**
     * Changes the threshold only once the list exists. A call made before onCreateView is dropped
     * and does not update mPreLoadCount.
     */
    @Override
    public void setPreLoadCount(int count) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPreLoadCount.(I)V", new Object[]{this, count});
            return;
        }

        if (mRecyclerView != null) {
            mRecyclerView.earlyCountForAutoLoad(count);
        }
    }

    /**
     * Scrolling through the container works only after initialisation.
     */
    @Override
    public void scrollToTop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrollToTop.()V", new Object[]{this});
            return;
        }

        if (!mInited) {
            return;
        }
        mLayoutContainer.scrollToTop();
    }

    public void scrollToBottom() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("scrollToBottom.()V", new Object[]{this});
            return;
        }

        if (!mInited) {
            return;
        }
        mLayoutContainer.scrollToBottom();
    }

    /**
     * Copies the presenter's last request parameters into a new map inside a JSONObject. Returns
     * null before initialisation or when the presenter has no last params.
     */
    public JSONObject getLastPageParam() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONObject) ipChange.ipc$dispatch("getLastPageParam.()Lcom/alibaba/fastjson/JSONObject;", new Object[]{this});
        }

        if (!mInited) {
            return null;
        }
        HashMap<String, String> lastParams = getPresenter().getLastParams();
        return lastParams == null ? null : new JSONObject(new HashMap<String, Object>(lastParams));
    }

    /**
     * Requests a first page with the stored request code and the given params and strategy.
     */
    public void requestFirstPage(HashMap<String, String> param, NetStrategy strategy) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestFirstPage.(Ljava/util/HashMap;Lcom/taobao/android/cmykit/liquid/network/NetStrategy;)V", new Object[]{this, param, strategy});
            return;
        }

        if (!mInited) {
            return;
        }
        getPresenter().requestPage(mMSCode, param, strategy);

    }

    public void requestNextPage(HashMap<String, String> param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestNextPage.(Ljava/util/HashMap;)V", new Object[]{this, param});
            return;
        }

        if (!mInited) {
            return;
        }
        getPresenter().requestNextPage(mMSCode);
    }

    /**
     * Same as the two-argument overload, but with an explicit request code in place of mMSCode.
     */
    public void requestFirstPage(String msCode, HashMap<String, String> param, NetStrategy strategy) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestFirstPage.(Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/cmykit/liquid/network/NetStrategy;)V", new Object[]{this, msCode, param, strategy});
            return;
        }

        if (!mInited) {
            return;
        }
        getPresenter().requestPage(msCode, param, strategy);
    }

    /**
     * Reloads the first page using the presenter's current configuration.
     */
    @Override
    public void requestFirstPage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestFirstPage.()V", new Object[]{this});
            return;
        }

        if (!mInited) {
            return;
        }
        getPresenter().loadFirstPage();
    }

    public void requestNextPage(String msCode, HashMap<String, String> param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestNextPage.(Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, msCode, param});
            return;
        }

        if (!mInited) {
            return;
        }
        getPresenter().requestNextPage(msCode);
    }

    public void requestPrePage(String msCode, HashMap<String, String> param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("requestPrePage.(Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, msCode, param});
            return;
        }

    }

    /**
     * Reports the presenter's transition flag, the same flag showLoading checks.
     */
    public boolean hasTransitionAnim() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("hasTransitionAnim.()Z", new Object[]{this});
        }

        return getPresenter().isInTransition();
    }

    /**
     * Swaps the pinned header item decoration, removing the previous one first so two are not
     * attached together. Before onCreateView the new one is only stored.
     */
    public void setPinnedHeaderDecoration(RecyclerView.ItemDecoration itemDecoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPinnedHeaderDecoration.(Landroid/support/v7/widget/RecyclerView$ItemDecoration;)V", new Object[]{this, itemDecoration});
            return;
        }

        if (mPinnedHeaderDecoration != null) {
            if (mRecyclerView != null) {
                mRecyclerView.removeItemDecoration(mPinnedHeaderDecoration);
            }
        }
        mPinnedHeaderDecoration = itemDecoration;
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(mPinnedHeaderDecoration);
        }

    }

    /**
     * Reacts only to the gallery key. On API 26 and above it resumes the host's postponed enter
     * transition, then unregisters so later updates on that key are ignored.
     */
    @Override
    public void onStateUpdate(String key, Object content) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStateUpdate.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, key, content});
            return;
        }

        if (KEY_STATE_HUB_GALLARY.equals(key)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (getActivity() != null) {
                    getActivity().startPostponedEnterTransition();
                }
            }

            StateHubManager.getInstance().unregisterListener(mNamespace, KEY_STATE_HUB_GALLARY);
        }
    }

    /**
     * Empties the list by setting an empty card array, then calls loadMoreOnSuccessWithMore on the
     * list; does nothing when no container exists.
     */
    public void clearData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clearData.()V", new Object[]{this});
            return;
        }

        if (getLayoutContainer() == null) {
            return;
        }
        getLayoutContainer().setCardsFromArray(new JSONArray());
        getRecyclerView().loadMoreOnSuccessWithMore();
    }

    /**
     * Reloads the first page only when a container exists.
     */
    @Override
    public void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
            return;
        }

        if (getLayoutContainer() == null) {
            return;
        }
        getPresenter().loadFirstPage();
    }

    /**
     * The decoration setters only store the object. Each is read when its hook runs, so it can be
     * set any time before that hook fires.
     */
    public void setErrorViewDecoration(ErrorViewDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setErrorViewDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$c;)V", new Object[]{this, decoration});
            return;
        }

        this.mErrorViewDecoration = decoration;
    }

    public void setEmptyViewDecoration(EmptyViewDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setEmptyViewDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$b;)V", new Object[]{this, decoration});
            return;
        }

        this.mEmptyViewDecoration = decoration;
    }

    public void setResponseDecoration(ResponseDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setResponseDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$m;)V", new Object[]{this, decoration});
            return;
        }

        this.mResponseDecoration = decoration;

    }

    public void setErrorViewRenderDecoration(ErrorViewRenderDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setErrorViewRenderDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$d;)V", new Object[]{this, decoration});
            return;
        }

        this.mErrorViewRenderDecoration = decoration;

    }

    public void setOnTapDecoration(OnTapDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnTapDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$k;)V", new Object[]{this, decoration});
            return;
        }

        this.mOnTapDecoration = decoration;
    }

    public void setFirstPageRequestDecoration(FirstPageRequestDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFirstPageRequestDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$f;)V", new Object[]{this, decoration});
            return;
        }

        this.mFirstPageRequestDecoration = decoration;
    }

    public void setNextPageRequestDecoration(NextPageRequestDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNextPageRequestDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$j;)V", new Object[]{this, decoration});
            return;
        }

        this.mNextPageRequestDecoration = decoration;
    }

    public void setPrePageRequestDecoration(PrePageRequestDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPrePageRequestDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$l;)V", new Object[]{this, decoration});
            return;
        }

        this.mPrePageRequestDecoration = decoration;
    }

    public void setLoadingViewDecoration(LoadingViewDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoadingViewDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$h;)V", new Object[]{this, decoration});
            return;
        }

        this.mLoadViewDecoration = decoration;
    }

    /**
     * Must be set before onLazyInitView runs, because initPresenter reads it only at that point.
     */
    public void setOnLazyInitDecoration(LazyInitDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOnLazyInitDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$g;)V", new Object[]{this, decoration});
            return;
        }

        this.mLazyInitDecoration = decoration;
    }

    public void setShowLoadMoreDecoration(ShowLoadMoreDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowLoadMoreDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$n;)V", new Object[]{this, decoration});
            return;
        }

        this.mShowLoadMoreDecoration = decoration;
    }

    public void setFirstPageRenderDecoration(FirstPageRenderDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setFirstPageRenderDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$e;)V", new Object[]{this, decoration});
            return;
        }

        this.mFirstPageRenderDecoration = decoration;
    }

    public void setNextPageRenderDecoration(NextPageRenderDecoration decoration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNextPageRenderDecoration.(Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$i;)V", new Object[]{this, decoration});
            return;
        }

        this.mNextPageRenderDecoration = decoration;
    }

    /**
     * Base class for first-request decoration. By default the params pass through unchanged and
     * the cache key is an empty string; subclasses override either method.
     */
    public abstract static class FirstPageRequestDecoration {
        public static transient volatile IpChange $ipChange;

        public HashMap<String, String> decorateFirstPageRequest(HashMap<String, String> requestParams) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (HashMap) ipChange.ipc$dispatch("b.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, requestParams});
            }

            return requestParams;
        }

        public String buildCacheKey(HashMap<String, String> requestParams) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)Ljava/lang/String;", new Object[]{this, requestParams});
            }

            return "";
        }

    }

    /**
     * Whatever this returns is what beforeRequestNextPage hands back to the presenter.
     */
    public interface NextPageRequestDecoration {
        HashMap<String, String> decorateNextPageRequest(HashMap<String, String> requestParams);
    }

    /**
     * Whatever this returns is what beforeRequestPrePage hands back to the presenter.
     */
    public interface PrePageRequestDecoration {
        HashMap<String, String> decoratePrePageRequest(HashMap<String, String> requestParams);
    }

    /**
     * Receives each response the presenter forwards through onResponse.
     */
    public interface ResponseDecoration {
        void handleResponse(@NonNull JSONObject data, boolean isFirst, boolean hasMore, boolean isFromCache);
    }

    /**
     * Builds the view put into the error container. It receives this fragment as the UI handle,
     * plus the code and message from showErrorView.
     */
    public interface ErrorViewDecoration {
        @Nullable
        View createErrorView(@NonNull FeedsAdapter.Callback2 uiHandle, String errorCode, String errorMsg);
    }

    /**
     * Builds the view shown by showEmptyView when the list has no cells.
     */
    public interface EmptyViewDecoration {
        View createEmptyView(@NonNull FeedsAdapter.Callback2 uiHandle);
    }

    /**
     * showEmptyView calls onErrorRenderStart and showErrorView calls onErrorRenderEnd, each time a
     * container exists.
     */
    public interface ErrorViewRenderDecoration {
        void onErrorRenderStart();

        void onErrorRenderEnd();
    }

    /**
     * Receives item clicks that carry a non-empty payload while the activity is alive.
     */
    public interface OnTapDecoration {
        void onTap(@NonNull View view, @NonNull Object[] data, @Nullable BaseCell clickCell);
    }

    public abstract static class FirstPageRenderDecoration {
        public static transient volatile IpChange $ipChange;

    }

    public abstract static class NextPageRenderDecoration {
        public static transient volatile IpChange $ipChange;

    }

    public interface LoadingViewDecoration {
    }

    /**
     * Receives the presenter after its request config and encoding flag are set, in place of the
     * default first-page load.
     */
    public interface LazyInitDecoration {
        void applyPresenter(FeedsAdapter presenter);
    }

    public abstract static class ShowLoadMoreDecoration {
        public static transient volatile IpChange $ipChange;

    }

    /**
     * Collects configuration and registrations. build copies every field onto a new fragment,
     * passing the collections by reference.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;

        /**
         * 请求的ms code
         */
        private String msCode;

        /**
         * 使用的命名空间
         */
        private String namespace;

        /**
         * 是否需要登录,默认不需要
         */
        private boolean needLogin = false;

        /**
         * 是否展示footer,默认不展示
         */
        private boolean showFooter = false;

        /**
         * 请求的ms参数
         */
        private HashMap<String, String> params;

        /**
         * 运行模式
         */
        private Constants.RunningMode runningMode = Constants.RunningMode.LAZY;

        /**
         * 网络策略
         */
        private NetStrategy netStrategy = NetStrategy.CACHE_NET;

        /**
         * 插件
         */
        private List<AbstractCellListener> cellPlugins = new ArrayList<>();

        /**
         * 装修组件
         */
        private ArrayMap<String, x> dinamicWidgets = new ArrayMap<>();

        /**
         * Native renderers, IDX event handlers and data parsers, each kept by key; a repeated key
         * overwrites the earlier value, as ArrayMap.put does.
         */
        private ArrayMap<String, NativeCellRenderer> nativeWidgets = new ArrayMap<>();

        private ArrayMap<String, ah> eventHandlers = new ArrayMap<>();

        private ArrayMap<String, CustomFunction> dataParsers = new ArrayMap<>();

        /**
         * Defaults: auto load more on, auto load previous off, no shared transition.
         */
        private boolean enableAutoLoadMore = true;

        private boolean enableAutoLoadPre = false;

        private boolean enableSharedTransition = false;

        /**
         * Read only by build; setPreLoadCount2 is its setter.
         */
        private int preLoadCount = 10;

        private JSONObject firstPageData;

        private Integer backgroundColor;

        private boolean hideLoading = false;

        private boolean needEncode = false;

        /**
         * Namespace and request code are the only constructor inputs; an empty namespace later
         * makes initLayoutContainer finish the activity.
         */
        public Builder(String namespace, String msCode) {
            this.namespace = namespace;
            this.msCode = msCode;
        }

        /**
         * Plugins are kept in insertion order and later added as container services in that order.
         */
        public Builder addCellPlugin(AbstractCellListener plugin) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ltb/dcy;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, plugin});
            }

            this.cellPlugins.add(plugin);
            return this;
        }

        /**
         * A null mode is accepted here, but build then leaves the fragment's mode null, which
         * behaves like any non-EAGER mode.
         */
        public Builder setRunningMode(Constants.RunningMode mode) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/feeds/Constants$RunningMode;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, mode});
            }

            this.runningMode = mode;
            return this;
        }

        /**
         * The map is stored as given and handed to the fragment as the same object.
         */
        public Builder setParams(HashMap<String, String> params) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, params});
            }

            this.params = params;
            return this;

        }

        /**
         * A null strategy is accepted, but build then leaves the fragment's strategy field null.
         */
        public Builder setNetStrategy(NetStrategy strategy) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/NetStrategy;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, strategy});
            }

            this.netStrategy = strategy;
            return this;
        }

        /**
         * Repeated keys overwrite: adding two widgets under one key keeps only the last.
         */
        public Builder addDinamicWidget(String key, x dinamicXComp) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/android/dinamicx/widget/x;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, key, dinamicXComp});
            }

            dinamicWidgets.put(key, dinamicXComp);
            return this;
        }

        public Builder addNativeWidget(String key, NativeCellRenderer render) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ltb/ddb;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, key, render});
            }

            nativeWidgets.put(key, render);
            return this;
        }

        public Builder addIdxEventHandler(String key, ah builder) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/android/dinamicx/ah;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, key, builder});
            }

            eventHandlers.put(key, builder);
            return this;
        }

        public Builder addIdxDataParser(String key, CustomFunction function) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Ljava/lang/String;Ltb/byc;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, key, function});
            }

            dataParsers.put(key, function);
            return this;
        }

        public Builder setPreLoadCount2(int count) {
            this.preLoadCount = count;
            return this;
        }

        public Builder setEnableAutoLoadMore(boolean autoLoadMore) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(Z)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, autoLoadMore});
            }

            this.enableAutoLoadMore = autoLoadMore;
            return this;
        }

        public Builder setEnableAutoLoadPre(boolean autoLoadPre) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("b.(Z)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, autoLoadPre});
            }

            this.enableAutoLoadPre = autoLoadPre;
            return this;
        }

        public Builder setEnableSharedTransition(boolean enableSharedTransition) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("c.(Z)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, enableSharedTransition});
            }

            this.enableSharedTransition = enableSharedTransition;
            return this;
        }

        /**
         * Stored as an Integer, so a color value of 0 still counts as set; onCreateView skips
         * coloring only when no color was given.
         */
        public Builder setBackgroundColor(int color) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("a.(I)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, color});
            }

            this.backgroundColor = color;
            return this;
        }

        /**
         * A preloaded response that initPresenter uses once in place of a first network load; it
         * needs data and page members.
         */
        public Builder setFirstPageData(JSONObject firstPageData) {
            this.firstPageData = firstPageData;
            return this;
        }

        /**
         * When true, showLoading and hideLoading are disabled on the built fragment.
         */
        public Builder setHideLoading(boolean loading) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Builder) ipChange.ipc$dispatch("d.(Z)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment$a;", new Object[]{this, loading});
            }

            this.hideLoading = loading;
            return this;
        }

        /**
         * Assigns fields directly on the new instance. Because the fragment shares the plugin list
         * and maps with this Builder, entries added to the Builder after build still count if they
         * are added before initLayoutContainer runs.
         */
        public LiquidFeedFragment build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (LiquidFeedFragment) ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment;", new Object[]{this});
            }
            final LiquidFeedFragment fragment = newInstance();

            fragment.mMSCode = msCode;

            fragment.mNamespace = namespace;

            fragment.mNeedLogin = needLogin;

            fragment.mShowFooter = showFooter;

            // A null mode or strategy leaves the fragment's field at its own default, which is
            // null.
            if (runningMode != null) {
                fragment.mRunningMode = runningMode;
            }

            fragment.mParams = params;

            if (netStrategy != null) {
                fragment.mFirstNetStrategy = netStrategy;
            }

            fragment.mCellPlugins = cellPlugins;

            fragment.mDinamicWidgetMap = dinamicWidgets;

            fragment.mNativeWidgetMap = nativeWidgets;

            fragment.mIDXDataParserArrayMap = dataParsers;

            fragment.mIDXEventHandlerArrayMap = eventHandlers;

            fragment.mEnableAutoLoadMore = enableAutoLoadMore;

            fragment.mEnableAutoLoadPre = enableAutoLoadPre;

            fragment.mEnableSharedTransition = enableSharedTransition;

            fragment.mPreLoadCount = preLoadCount;

            // The preloaded page is handed over as the same object; initPresenter clears the
            // fragment's reference after using it.
            fragment.firstPageData = firstPageData;

            fragment.backgroundColor = backgroundColor;

            fragment.hideLoading = hideLoading;

            fragment.mNeedEncode = needEncode;

            return fragment;
        }
    }
}
