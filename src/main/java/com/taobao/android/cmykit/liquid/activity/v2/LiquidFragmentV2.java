/*
 * Shows a paged list of Tangram cells in a RecyclerView inside a swipe-refresh layout, and acts as
 * the view for LiquidPresenter, which loads pages and calls back into the render, empty, error,
 * load-more and progress methods here. The factory methods store msCode, params, title, login and
 * footer flags, namespace and running mode in the arguments bundle. onCreateView builds the views.
 * onLazyInitView reads those arguments, builds the TangramContainer and starts the first load,
 * waiting for login first when needLogin is set. Load-more can start from the refresh layout's
 * push listener, from the container's load-more listener, or from a tap on a network-error cell,
 * and all three end in the presenter's loadNextPage. The public scroll and cell helpers do
 * nothing, or return null or 0, until mInited is set.
 */
package com.taobao.android.cmykit.liquid.activity.v2;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.plugin.CellPlugin;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.fresh.HomeTBSwipeRefreshLayout;
import com.taobao.homeai.view.fresh.TBSwipeRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.R;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.ClickListenerHolder;
import app.support.InteractHandlerRegistry;
import app.support.Releasable;
import app.support.SmoothScrollRunner;
import app.support.TangramContainer;
import app.support.PageCallback;
import tb.OnErrorCallback;

/**
 * The fragment is its own presenter view: getUi returns this, so presenter callbacks land on the
 * render and show/hide methods below.
 */
public class LiquidFragmentV2 extends BaseFragment<LiquidPresenter, LiquidPresenter.LiquidView>
        implements View.OnClickListener, Constants, LiquidPresenter.LiquidView {

    /**
     * Shared by every instance and checked at the top of each method; when it is set, the call and
     * its arguments go to ipc$dispatch, and its result is returned in place of the method's own
     * body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Set at the end of onLazyInitView. It stops a second init in EAGER mode and gates the public
     * scroll and lookup helpers, which would otherwise touch a container that does not exist yet.
     */
    private boolean mInited = false;
    private RecyclerView mRecyclerView;
    private TextView mPageTitle;
    private ViewGroup mTitleLayout;
    private HomeTBSwipeRefreshLayout mRefreshLayout;
    private FrameLayout mErrorView;
    /**
     * Null until initLayoutContainer runs, and set back to null in onDestroy after release, which
     * is why updateCell checks it for null.
     */
    private TangramContainer mLayoutContainer;
    /**
     * Attached to the layout container in initLayoutContainer and detached in onDestroy before the
     * container is released.
     */
    private InteractHandlerRegistry mInteractStateMuster;
    /**
     * Request parameters passed to the presenter; initParams either replaces this map with the
     * HashMap from the arguments or fills it from a JSONObject, turning each value into a String.
     */
    private HashMap<String, String> mParams = new HashMap<>();
    private boolean mNeedLogin;
    private String mMSCode;
    private String mNamespace;
    private HPAnimationView mLoadingView;
    private FrameLayout mLoadingContainer;
    private RecyclerView.ItemDecoration mPinnedHeaderDecoration;
    /**
     * When null, showErrorView builds the default network-error view, whose retry click reloads
     * the first page.
     */
    private ErrorViewDecoration mErrorViewDecoration;
    /**
     * When null, showEmptyView builds the default placeholder view.
     */
    private EmptyViewDecoration mEmptyViewDecoration;
    private PageRenderDecoration mPageRenderDecoration;
    private OnTapDecoration mOnTapDecoration;
    private ResponseExtraDecoration mResponseExtraDecoration;
    /**
     * Set only from the arguments, so it stays false when the fragment has no arguments. It
     * decides whether the end-of-list footer is added or removed.
     */
    private boolean mShowFooter;
    private CellPlugin mCellPlugin = new CellPlugin();
    /**
     * Read once in onCreateView; EAGER starts initialization there, and anything else waits for
     * the base class to call onLazyInitView.
     */
    private RunningMode runningMode;

    /**
     * Supplies the view that showEmptyView places in the overlay instead of the default
     * placeholder; it is asked for a new view on every call.
     */
    public interface EmptyViewDecoration {
        View createView(@NonNull LiquidFragmentV2 fragment);
    }

    /**
     * Supplies the view that showErrorView places in the overlay. A view from here gets no retry
     * listener from this class, so any reload on tap must be wired by the decoration itself.
     */
    public interface ErrorViewDecoration {
        @Nullable
        View createView(@NonNull LiquidFragmentV2 fragment);
    }

    public interface PageRenderDecoration {
    }

    public interface OnTapDecoration {
    }

    public interface ResponseExtraDecoration {
    }

    /**
     * Sets no arguments, so initParams does nothing: msCode is null, params are empty, login is
     * not needed, the footer is off, and getRunningMode returns LAZY.
     */
    public static LiquidFragmentV2 newInstance() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LiquidFragmentV2) $ipChange.ipc$dispatch("newInstance.()Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2;",
                    new Object[0]);
        }
        return new LiquidFragmentV2();
    }

    /**
     * Fixed defaults: a null title hides the title bar, login is not required and the footer is
     * shown. The HashMap is stored as a Serializable and read back by initParams.
     */
    public static LiquidFragmentV2 newInstance(String msCode, HashMap<String, String> params, String namespace, RunningMode runningMode) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LiquidFragmentV2) $ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Ljava/util/HashMap;Ljava/lang/String;Lcom/taobao/android/cmykit/liquid/activity/v2/Constants$RunningMode;)Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2;",
                    new Object[]{msCode, params, namespace, runningMode});
        }
        LiquidFragmentV2 fragment = new LiquidFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("msCode", msCode);
        bundle.putString("title", null);
        bundle.putBoolean("needLogin", false);
        bundle.putBoolean("showFooter", true);
        bundle.putSerializable("params", params);
        bundle.putString("namespace", namespace);
        bundle.putSerializable("runningMode", runningMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the four-argument factory with RunningMode.LAZY.
     */
    public static LiquidFragmentV2 newInstance(String msCode, HashMap<String, String> params, String namespace) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LiquidFragmentV2) $ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Ljava/util/HashMap;Ljava/lang/String;)Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2;",
                    new Object[]{msCode, params, namespace});
        }
        return newInstance(msCode, params, namespace, RunningMode.LAZY);
    }

    /**
     * Builds through the five-argument factory with no title, no login and the footer on, then
     * adds the namespace afterwards. No runningMode entry is stored, so the mode read back is not
     * EAGER and initialization waits for onLazyInitView.
     */
    public static LiquidFragmentV2 newInstance(String msCode, JSONObject params, String namespace) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LiquidFragmentV2) $ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2;",
                    new Object[]{msCode, params, namespace});
        }
        LiquidFragmentV2 fragment = newInstance(msCode, params, null, false, true);
        fragment.getArguments().putString("namespace", namespace);
        return fragment;
    }

    /**
     * The JSONObject is stored as a Serializable, and initParams copies each value with
     * String.valueOf; for example {"page":1} becomes "page" -> "1", and a null value becomes the
     * text "null".
     */
    public static LiquidFragmentV2 newInstance(String msCode, JSONObject params,
                                             String title, boolean needLogin, boolean showFooter) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LiquidFragmentV2) $ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;ZZ)Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2;",
                    new Object[]{msCode, params, title, new Boolean(needLogin), new Boolean(showFooter)});
        }
        LiquidFragmentV2 fragment = new LiquidFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("msCode", msCode);
        bundle.putString("title", title);
        bundle.putBoolean("needLogin", needLogin);
        bundle.putBoolean("showFooter", showFooter);
        bundle.putSerializable("params", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V",
                    new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V",
                    new Object[]{this});
            return;
        }
        // After the base teardown, the registry is detached from the container before the
        // container is released. Both fields are then nulled, so later updateCell calls become
        // no-ops.
        super.onDestroy();
        if (mInteractStateMuster != null) {
            mInteractStateMuster.detach();
            mInteractStateMuster = null;
        }
        if (mLayoutContainer != null) {
            mLayoutContainer.release();
            mLayoutContainer = null;
        }

        // Removes every scroll listener added to the list so none outlives the fragment.
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                    new Object[]{this, inflater, parent, savedInstanceState});
        }
        // attachToRoot is false because the fragment framework adds the returned view to its
        // parent.
        View view = inflater.inflate(R.layout.fragment_liquid_v2, parent, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // With no item animator, appended, replaced or refreshed cells change without animation.
        mRecyclerView.setItemAnimator(null);
        mRefreshLayout = (HomeTBSwipeRefreshLayout) view.findViewById(R.id.pull_to_refresh);
        mPageTitle = (TextView) view.findViewById(R.id.page_title);
        mTitleLayout = (ViewGroup) view.findViewById(R.id.simple_liquid_title);
        mErrorView = (FrameLayout) view.findViewById(R.id.error_view);
        view.findViewById(R.id.icon_back).setOnClickListener(this);
        // Push-to-load-more is on and pull-to-refresh is off; initPullToRefreshView then routes
        // the push gesture to loadNextPage.
        mRefreshLayout.enableLoadMore(true);
        mRefreshLayout.enablePullRefresh(false);
        initPullToRefreshView(mRefreshLayout);
        mLoadingContainer = (FrameLayout) view.findViewById(R.id.loading_container);
        mLoadingView = LoadingViewFactory.createLoadingAnimation(getContext());
        mLoadingView.loop(true);
        // -1 is MATCH_PARENT and 17 is Gravity.CENTER, so the loading animation fills the
        // container and is centred.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = 17;
        mLoadingContainer.addView(mLoadingView, lp);
        // This runs only after every view field is assigned, because onLazyInitView, via
        // initParams, writes to mPageTitle and mTitleLayout.
        runningMode = getRunningMode();
        if (runningMode == RunningMode.EAGER) {
            onLazyInitView(savedInstanceState);//视图初始化
        }
        return view;
    }

    private void initParams() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initParams.()V",
                    new Object[]{this});
            return;
        }
        // Needs mPageTitle and mTitleLayout from onCreateView. With no arguments, every field
        // keeps its default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNamespace = bundle.getString("namespace");
            mMSCode = bundle.getString("msCode");
            Serializable paramsObject = bundle.getSerializable("params");
            if (paramsObject != null) {
                // A HashMap is assigned as is in place of the field's initial empty map, while a
                // JSONObject's entries are added into the existing map.
                if (paramsObject instanceof HashMap) {
                    mParams = (HashMap) paramsObject;
                } else if (paramsObject instanceof JSONObject) {
                    JSONObject paramsJSON = (JSONObject) paramsObject;
                    for (String key : paramsJSON.keySet()) {//fastjson的JSONObject的value是Object类型
                        mParams.put(key, String.valueOf(paramsJSON.get(key)));
                    }
                }
            }
            // A null title clears the text, and the title bar is hidden for both null and empty
            // titles.
            mPageTitle.setText(bundle.getString("title"));
            mNeedLogin = bundle.getBoolean("needLogin");
            // The default of true only applies when the key is missing; every factory that builds
            // a bundle writes this key.
            mShowFooter = bundle.getBoolean("showFooter", true);
            mTitleLayout.setVisibility(TextUtils.isEmpty(bundle.getString("title")) ? View.GONE : View.VISIBLE);
        }
    }

    private void initLayoutContainer() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initLayoutContainer.()V",
                    new Object[]{this});
            return;
        }
        // The load-more listener turns off the container's own loading before asking for the next
        // page, so it cannot fire again until showLoadMoreEnd(false) calls setLoadEnabled(true).
        mLayoutContainer = new TangramContainer.Builder(getActivity(), mNamespace)
                .setLoadMoreListener(new Releasable() {
                    @Override
                    public void release() {
                        mLayoutContainer.setLoadEnabled(false);
                        getPresenter().loadNextPage();
                    }
                })
                .setOnErrorCallback(new OnErrorCallback() {
                    @Override
                    public void onError(int errorType, String errorMessage, Map<String, Object> profileInfo) {
                    }
                })
                .setItemClickListener(new ClickListenerHolder.ItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull View view, @NonNull Object[] eventDispatchParams, @Nullable BaseCell baseCell) {
                        // Taps with no dispatch parameters, or that arrive while the activity is
                        // gone or finishing, are ignored.
                        if (eventDispatchParams == null || eventDispatchParams.length == 0) {
                            return;
                        }
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Undoes showLoadMoreError: push-to-load is turned back on and its spinner
                        // shown, the error cell is removed, and the next page is requested again.
                        if ("feedsNetworkErrorView".equals(baseCell.c)) {//点击网络错误cell时重新加载下一页
                            mRefreshLayout.enableLoadMore(true);
                            mRefreshLayout.setLoadMore(true);
                            mLayoutContainer.removeNetworkErrorView();
                            getPresenter().loadNextPage();
                        }
                    }
                })
                .setRecyclerView(mRecyclerView)
                .addService(mCellPlugin)
                .build();

        // The registry is bound to the container as soon as the container exists, and stays bound
        // until onDestroy.
        mInteractStateMuster = new InteractHandlerRegistry();
        mInteractStateMuster.attach(mLayoutContainer);

        // Removes the end footer up front when footers are off, so the list never shows one.
        if (!mShowFooter) {
            mLayoutContainer.removeLoadMoreEnd();
        }
    }

    /**
     * Returns null before onLazyInitView and after onDestroy.
     */
    public TangramContainer getLayoutContainer() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (TangramContainer) $ipChange.ipc$dispatch("getLayoutContainer.()Ltb/cdj;",
                    new Object[]{this});
        }
        return mLayoutContainer;
    }

    private void initPresenter() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPresenter.()V",
                    new Object[]{this});
            return;
        }
        // Uses values set by initParams, so it must run after it; the presenter then calls back
        // into renderFirstPage, showEmptyView or showErrorView.
        getPresenter().load(mMSCode, mParams, mNamespace);
    }

    @Override
    public LiquidPresenter createPresenter() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LiquidPresenter) $ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/android/cmykit/liquid/activity/v2/a;",
                    new Object[]{this});
        }
        return new LiquidPresenter();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V",
                    new Object[]{this, savedInstanceState});
            return;
        }
        // In EAGER mode onCreateView has already run this, so the base class's later lazy call
        // returns here instead of building a second container.
        if (RunningMode.EAGER == runningMode && mInited) {
            return;
        }
        super.onLazyInitView(savedInstanceState);
        initParams();
        initLayoutContainer();//界面container
        // Loads at once when no login is required or the session is valid. Otherwise onStart from
        // the login callback loads, and onStop or onRefresh finish the activity. Each callback
        // first checks that the activity is still alive.
        if (!mNeedLogin || LoginHelper.getInstance().isSessionValid()) {
            initPresenter();
        } else {
            LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
                @Override
                public void onStart() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    initPresenter();
                }

                @Override
                public void onStop() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().finish();
                }

                @Override
                public void onRefresh() {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    getActivity().finish();
                }
            });
        }
        // Set even while a login is still pending, so the helpers below work on the container
        // before any page has loaded.
        mInited = true;
    }

    @Override
    public void renderFirstPage(JSONArray cells) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderFirstPage.(Lcom/alibaba/fastjson/JSONArray;)V",
                    new Object[]{this, cells});
            return;
        }
        // Replaces all cells. The list is moved back to the top only when it already has child
        // views, so a reload does not leave the old scroll offset.
        mLayoutContainer.setCardsFromArray(cells);
        if (mRecyclerView != null && mRecyclerView.getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void renderNextPage(JSONArray cells) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderNextPage.(Lcom/alibaba/fastjson/JSONArray;)V",
                    new Object[]{this, cells});
            return;
        }
        // Stops the load-more indicator before appending, so the spinner does not stay up over the
        // new cells.
        mRefreshLayout.setLoadMore(false);
        mLayoutContainer.appendCardsFromArray(cells);
    }

    @Override
    public void showEmptyView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showEmptyView.()V",
                    new Object[]{this});
            return;
        }
        // Clears the cells behind the overlay, then empties the overlay so repeated calls show one
        // view rather than stacking them.
        mLayoutContainer.setCardsFromArray(new JSONArray());
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.removeAllViews();
        View view;
        if (mEmptyViewDecoration == null) {
            // The default placeholder with a fixed message and icon, used when no empty-view
            // decoration is set.
            view = ErrorViewFactory.createErrorViewWithIconUrl(getContext(), "一条内容都没有", "https://images.example/empty-placeholder.png");
        } else {
            view = mEmptyViewDecoration.createView(this);
        }
        mErrorView.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void showErrorView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showErrorView.()V",
                    new Object[]{this});
            return;
        }
        // Same overlay steps as showEmptyView; the default view's click reloads from the first
        // page, and msCode is passed to the factory.
        mLayoutContainer.setCardsFromArray(new JSONArray());
        mErrorView.setVisibility(View.VISIBLE);
        mErrorView.removeAllViews();
        View view;
        if (mErrorViewDecoration == null) {
            view = ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().loadFirstPage();
                }
            }, mMSCode);
        } else {
            view = mErrorViewDecoration.createView(this);
        }
        mErrorView.addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public void hideErrorView() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideErrorView.()V",
                    new Object[]{this});
            return;
        }
        // Hides the overlay and makes the refresh layout visible again.
        mErrorView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreEnd(boolean showEndTips) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoadMoreEnd.(Z)V",
                    new Object[]{this, new Boolean(showEndTips)});
            return;
        }
        // The indicator is stopped after 1000 ms, and the field is checked again when the delayed
        // task runs.
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setLoadMore(false);
                }
            }
        }, 1000);
        // true means no more pages: push-to-load is turned off, and the footer is added or removed
        // according to mShowFooter. false re-enables both the container's loading, turned off in
        // its load-more listener, and the push gesture.
        if (showEndTips) {
            mRefreshLayout.enableLoadMore(false);
            if (mShowFooter) {
                mLayoutContainer.addLoadMoreEnd();
            } else {
                mLayoutContainer.removeLoadMoreEnd();
            }
        } else {
            mLayoutContainer.setLoadEnabled(true);
            mRefreshLayout.enableLoadMore(true);
        }
    }

    @Override
    public void showLoadMoreError() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoadMoreError.()V",
                    new Object[]{this});
            return;
        }
        // Adds the error cell, stops load-more so nothing fires until that cell is tapped, and
        // scrolls to the last index; for example, with 20 cells it scrolls to position 19.
        mLayoutContainer.addNetworkErrorView();
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.setLoadMore(false);
        mRecyclerView.scrollToPosition(mLayoutContainer.getCells().size() - 1);
    }

    @Override
    public void showProgress() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showProgress.()V",
                    new Object[]{this});
            return;
        }
        // Shows the loading container and plays its animation, checking mLoadingView first because
        // it is only created in onCreateView.
        if (mLoadingView != null) {
            mLoadingContainer.setVisibility(View.VISIBLE);
            mLoadingView.playAnimation();
        }
    }

    @Override
    public void hideProgress() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("hideProgress.()V",
                    new Object[]{this});
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.cancelAnimation();
            mLoadingContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V",
                    new Object[]{this, v});
            return;
        }
        // Only the back icon is registered with this listener, and it closes the host activity.
        if (v.getId() == R.id.icon_back) {
            getActivity().finish();
        }
    }

    private void initPullToRefreshView(HomeTBSwipeRefreshLayout refreshLayout) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPullToRefreshView.(Lcom/taobao/homeai/view/fresh/HomeTBSwipeRefreshLayout;)V",
                    new Object[]{this, refreshLayout});
            return;
        }
        // The push gesture asks for the next page directly; renderNextPage, showLoadMoreEnd or
        // showLoadMoreError then stops the spinner.
        refreshLayout.setOnPushLoadMoreListener(new TBSwipeRefreshLayout.PushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPresenter().loadNextPage();
            }
        });
    }

    public void updateCell(BaseCell baseCell) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateCell.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)V",
                    new Object[]{this, baseCell});
            return;
        }
        // Re-renders one cell; does nothing before init or after onDestroy.
        if (mLayoutContainer != null) {
            mLayoutContainer.refreshCell(baseCell);
        }
    }

    public void scrollToPosition(int position) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("scrollToPosition.(I)V",
                    new Object[]{this, new Integer(position)});
            return;
        }
        // Does nothing until onLazyInitView has run.
        if (!mInited) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Skips scrolling only when the target is fully on screen. For example, with items 3 to 8
        // visible and position 5 a 200 px child, a visible rect from 0 to 200 returns early, while
        // a rect from 40 to 200, clipped at the top, falls through and scrolls.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (position >= firstItemPosition && position <= lastItemPosition) {
                View childView = layoutManager.findViewByPosition(position);
                if (childView != null) {
                    Rect rect = new Rect();
                    childView.getLocalVisibleRect(rect);
                    if (rect.top == 0 && rect.bottom == childView.getHeight()) {
                        return;
                    }
                }
            }
        }

        // Reached for layout managers other than LinearLayoutManager, for targets outside the
        // visible range, and for clipped or missing child views; it scrolls with offset 0 and no
        // completion listener.
        mLayoutContainer.scrollToPosition(position, 0, (SmoothScrollRunner.OnTargetReachedListener) null);
    }

    public void scrollToTop() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("scrollToTop.()V",
                    new Object[]{this});
            return;
        }
        // Does nothing until onLazyInitView has run.
        if (!mInited) {
            return;
        }
        mLayoutContainer.scrollToTop();
    }

    public List<BaseCell> getAllCells() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (List<BaseCell>) $ipChange.ipc$dispatch("getAllCells.()Ljava/util/List;",
                    new Object[]{this});
        }
        // Returns null before initialization, not an empty list.
        if (!mInited) {
            return null;
        }
        return mLayoutContainer.getCells();
    }

    public int findPositionByCell(BaseCell baseCell) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("findPositionByCell.(Lcom/tmall/wireless/tangram3/structure/BaseCell;)I",
                    new Object[]{this, baseCell})).intValue();
        }
        // Returns 0 before initialization; afterwards the container supplies the index.
        if (!mInited) {
            return 0;
        }
        return mLayoutContainer.indexOfCell(baseCell);
    }

    public JSONObject getLastPageParam() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getLastPageParam.()Lcom/alibaba/fastjson/JSONObject;",
                    new Object[]{this});
        }
        // Returns null before initialization; afterwards it is whatever the presenter reports for
        // the last page.
        if (!mInited) {
            return null;
        }
        return getPresenter().lastPageParams();
    }

    public void requestFirstPage() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("requestFirstPage.()V",
                    new Object[]{this});
            return;
        }
        // Does nothing until onLazyInitView has run; afterwards it asks the presenter to load the
        // first page again.
        if (!mInited) {
            return;
        }

        getPresenter().loadFirstPage();
    }

    public void setPinnedHeaderDecoration(RecyclerView.ItemDecoration decoration) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPinnedHeaderDecoration.(Landroid/support/v7/widget/RecyclerView$ItemDecoration;)V",
                    new Object[]{this, decoration});
            return;
        }
        // Removes the previous decoration before adding the new one, so replacing it never leaves
        // two attached. Before the view exists it is only stored, and this class does not add it
        // later.
        if (mPinnedHeaderDecoration != null && mRecyclerView != null) {
            mRecyclerView.removeItemDecoration(mPinnedHeaderDecoration);
        }

        mPinnedHeaderDecoration = decoration;
        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(mPinnedHeaderDecoration);
        }
    }

    public void setErrorViewDecoration(ErrorViewDecoration decoration) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setErrorViewDecoration.(Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2$b;)V",
                    new Object[]{this, decoration});
            return;
        }
        // Read on the next showErrorView call; a view already shown is not replaced.
        mErrorViewDecoration = decoration;
    }

    public void setEmptyViewDecoration(EmptyViewDecoration decoration) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setEmptyViewDecoration.(Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2$a;)V",
                    new Object[]{this, decoration});
            return;
        }
        // Read on the next showEmptyView call; a view already shown is not replaced.
        mEmptyViewDecoration = decoration;
    }

    public void setResponseExtraDecoration(ResponseExtraDecoration decoration) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setResponseExtraDecoration.(Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2$e;)V",
                    new Object[]{this, decoration});
            return;
        }
        mResponseExtraDecoration = decoration;
    }

    public void setPageRenderDecoration(PageRenderDecoration decoration) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setPageRenderDecoration.(Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2$d;)V",
                    new Object[]{this, decoration});
            return;
        }
        mPageRenderDecoration = decoration;
    }

    public void setOnTapDecoration(OnTapDecoration decoration) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setOnTapDecoration.(Lcom/taobao/android/cmykit/liquid/activity/v2/LiquidFragmentV2$c;)V",
                    new Object[]{this, decoration});
            return;
        }
        mOnTapDecoration = decoration;
    }

    private RunningMode getRunningMode(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (RunningMode) $ipChange.ipc$dispatch("getRunningMode.()Lcom/taobao/android/cmykit/liquid/activity/v2/Constants$RunningMode;",
                    new Object[]{this});
        }
        // Returns LAZY only when there are no arguments; otherwise it returns the stored value as
        // is.
        Bundle bundle = getArguments();
        if (bundle != null) {
            return (RunningMode) bundle.getSerializable("runningMode");
        }
        return RunningMode.LAZY;
    }

    @Override
    public LiquidPresenter.LiquidView getUi() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LiquidPresenter.LiquidView) $ipChange.ipc$dispatch("getUi.()Lcom/taobao/android/cmykit/liquid/activity/v2/a$a;",
                    new Object[]{this});
        }
        return this;
    }

    @Override
    public void onResponse(JSONObject response, boolean local) {
        // The only body is the dispatch, so this method does nothing when $ipChange is not set.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResponse.(Lcom/alibaba/fastjson/JSONObject;Z)V",
                    new Object[]{this, response, new Boolean(local)});
        }
    }
}
