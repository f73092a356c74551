/*
 * Shows a scrolling list of cells that a presenter loads page by page, inside a layout whose
 * downward drag triggers the activity's back navigation. Bundle arguments are copied into a string
 * map that supplies the title, the container style, the tracking page name and the code and
 * namespace handed to the presenter. onLazyInitView builds the cell container, schedules a delayed
 * loading animation and then starts the presenter. The presenter calls back through the view
 * methods to render the first page, append later pages, show empty or error screens and switch
 * load-more on or off.
 */
package com.taobao.homeai.liquid_ext.core.layer.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.taobao.homeai.liquid_ext.business.comment.TopToBottomFinishLayout;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.homeai.view.fresh.HomeTBSwipeRefreshLayout;
import com.taobao.homeai.view.fresh.TBSwipeRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;

import app.support.ClickListenerHolder;
import app.support.ErrorCodes;
import app.support.Releasable;
import app.support.TangramContainer;

/**
 * cell容器Fragment
 */
public class ContainerFragment extends BaseFragment<ActivityLayerPresenter, ActivityLayerPresenter.ActivityLayerView> implements View.OnClickListener, ActivityLayerPresenter.ActivityLayerView {
    /**
     * Keys read from the argument map; initParams removes msCode and pageName, so the presenter
     * receives the map without them.
     */
    private static final String KEY_MS_CODE = "msCode";
    private static final String KEY_PAGE_NAME = "pageName";
    private static final String KEY_SPM = "spm";
    private static final String KEY_CONTAINER_STYLE = "containerStyle";
    /**
     * Compared case-insensitively in onCreateView; a match centers the title and makes the title
     * bar invisible.
     */
    private static final String CONTAINER_STYLE_RECOMMEND = "recommend";
    private static final String CONTAINER_STYLE_DEFAULT = "default";

    /**
     * Code given to the presenter; it falls back to "2019092400" unless the arguments carry
     * msCode.
     */
    private String mMSCode;

    private String mContainerStyle;

    private TextView mTitle;

    /**
     * 埋点使用
     */
    private String mPageName = "Page_iHomeAPP_Detail_ItemList";
    /**
     * Tracking value; setParams replaces it with the spm argument after removing every "a212qk."
     * in it, so "a212qk.123" becomes "123".
     */
    private String mSPMB = "13441753";

    /**
     * Namespace shared by the container and the presenter: "PageDrawer" by default, or
     * "PageDrawer-" plus the page name, so pageName "Foo" gives "PageDrawer-Foo".
     */
    private String mNamespace;

    /**
     * 下拉刷新布局
     */
    private HomeTBSwipeRefreshLayout mRefreshLayout;

    /**
     * 错误view容器
     */
    private FrameLayout mErrorView;
    /**
     * loading动画container
     */
    private FrameLayout mLoadingContainer;

    /**
     * loading动画
     */
    private HPAnimationView mHPAnimationView;

    /**
     * Recyclerview
     */
    private RecyclerView mRecyclerView;

    /**
     * 布局管理器
     */
    private TangramContainer mLayoutContainer;

    /**
     * 外部传入参数
     */
    private HashMap<String, String> mParams = new HashMap<>();

    /**
     * Delayed task that adds and plays the loading animation; hideLoadingView removes it, so a
     * first page that arrives quickly never shows the animation.
     */
    private Runnable mShowLoadingRunnable;

    /**
     * Arguments are stored on the fragment so onCreate can rebuild mParams after recreation, and
     * are also parsed at once so mParams is filled before any view is created.
     */
    public static ContainerFragment newInstance(Bundle bundle) {
        ContainerFragment fragment = new ContainerFragment();
        fragment.setArguments(bundle);
        fragment.setParams(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment is created by the framework without newInstance, so its map is empty
        // and must be rebuilt from the kept arguments.
        if (savedInstanceState != null && getArguments() != null) {
            setParams(getArguments());
        }
    }

    private void setParams(Bundle bundle) {
        // Each value is read with getString, so a non-string value is stored as null.
        for (String key : bundle.keySet()) {
            mParams.put(key, bundle.getString(key));
        }

        if (mParams.containsKey(KEY_SPM)) {
            mSPMB = mParams.get(KEY_SPM).replace("a212qk.", "");
        }

        // Runs after the map is filled because initParams reads keys from it and removes some of
        // them.
        initParams();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_container, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        TopToBottomFinishLayout finishLayout = (TopToBottomFinishLayout) rootView.findViewById(R.id.finish_layout);

        finishLayout.enableScrollBottom(true);
        // onInterceptSlide reports whether the list is at its top, and onFinish goes back through
        // the activity.
        finishLayout.setOnFinishListener(new TopToBottomFinishLayout.FinishListener() {
            @Override
            public void onFinish() {
                getActivity().onBackPressed();
            }

            @Override
            public boolean onInterceptSlide() {
                return hasScrollToTop(mRecyclerView);
            }

            @Override
            public void onScroll(int value, int MAX) {

            }

            @Override
            public void onScrollCancel() {

            }
        });
        mRefreshLayout = (HomeTBSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        mErrorView = (FrameLayout) rootView.findViewById(R.id.error_view);
        mLoadingContainer = (FrameLayout) rootView.findViewById(R.id.loading_container);
        // Push load-more is on and pull refresh off; the push listener only shows a toast, while
        // page requests come from the container's load-more callback.
        mRefreshLayout.enableLoadMore(true);
        mRefreshLayout.enablePullRefresh(false);
        mTitle = (TextView) rootView.findViewById(R.id.title);
        if (mParams.containsKey("title")) {
            mTitle.setText(mParams.get("title"));
        }

        // Calling equalsIgnoreCase on the constant keeps a null style value from throwing.
        if (mParams.containsKey(KEY_CONTAINER_STYLE) && CONTAINER_STYLE_RECOMMEND.equalsIgnoreCase(mParams.get(KEY_CONTAINER_STYLE))) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.findViewById(R.id.title_layout).setVisibility(View.INVISIBLE);
        }
        initPullToRefreshView(mRefreshLayout);
        rootView.findViewById(R.id.more).setOnClickListener(this);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        return rootView;
    }

    /**
     * True when the list has no children, or when the first item is visible and its local visible
     * rect starts at 0, meaning its top edge is not scrolled off; a null list or a non-linear
     * layout manager gives false.
     */
    public boolean hasScrollToTop(RecyclerView recyclerView) {
        if (null != recyclerView) {
            if (recyclerView.getChildCount() == 0) {
                return true;
            }
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position == 0) {
                    Rect rect = new Rect();
                    recyclerView.getChildAt(0).getLocalVisibleRect(rect);
                    return rect.top == 0;
                }
            }
        }
        return false;
    }

    private void initParams() {
        // Defaults are reset on every call before the argument overrides apply.
        mMSCode = "2019092400";
        mNamespace = "PageDrawer";
        if (mParams.containsKey(KEY_MS_CODE)) {
            mMSCode = mParams.get(KEY_MS_CODE);
            mParams.remove(KEY_MS_CODE);
        }

        // The page name also replaces the default tracking page name.
        if (mParams.containsKey(KEY_PAGE_NAME)) {
            mPageName = mParams.get(KEY_PAGE_NAME);
            mNamespace = "PageDrawer-" + mPageName;
            mParams.remove(KEY_PAGE_NAME);
        }
    }

    /**
     * Must run after onCreateView because it binds mRecyclerView. The load-more callback disables
     * further loads until showLoadMoreEnd(false) enables them again, so the container does not
     * request more before the presenter answers.
     */
    private void initLayoutContainer() {
        mLayoutContainer = new TangramContainer.Builder(getActivity(), mNamespace)
                .setLoadMoreListener(new Releasable() {
                    @Override
                    public void release() {
                        mLayoutContainer.setLoadEnabled(false);
                        getPresenter().loadNextPage();
                    }
                }).setEventListener(new ErrorCodes() {

                }).setItemClickListener(new ClickListenerHolder.ItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull View view, @NonNull Object[] vals, @Nullable BaseCell clickedCell) {
                        if (vals == null || vals.length == 0) {
                            return;
                        }

                        // Tapping the network error cell turns the footer back on, shows it
                        // loading, removes the error cell and retries the next page.
                        if ("feedsNetworkErrorView".equals(clickedCell.c)) {
                            mRefreshLayout.enableLoadMore(true);
                            mRefreshLayout.setLoadMore(true);
                            mLayoutContainer.removeNetworkErrorView();
                            getPresenter().loadNextPage();
                        }
                    }
                }).setRecyclerView(mRecyclerView)
                .build();
    }

    private void initPresenter() {
        // The map passed here no longer holds msCode or pageName.
        getPresenter().init(mMSCode, mNamespace, mParams);
    }

    @Override
    public ActivityLayerPresenter createPresenter() {
        return new ActivityLayerPresenter();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initLayoutContainer();

        mShowLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                addLoadingView();
                showLoadingView();
            }
        };
        // The loading animation appears only if the first page takes longer than 500 ms.
        mLoadingContainer.postDelayed(mShowLoadingRunnable, 500);
        // The runnable is posted before the presenter starts, so a fast first-page callback can
        // still cancel it.
        initPresenter();
    }

    @Override
    public void renderFirstPage(JSONArray dataList) {
        // Replaces all cells with the first page, then drops the loading animation.
        mLayoutContainer.setCardsFromArray(dataList);
        hideLoadingView();
    }

    @Override
    public void renderNextPage(JSONArray dataList) {
        // Stops the loading footer, then appends the new cells after the existing ones.
        mRefreshLayout.setLoadMore(false);
        mLayoutContainer.appendCardsFromArray(dataList);
    }

    @Override
    public void showEmptyView() {
        mErrorView.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
        mErrorView.removeAllViews();
        TBErrorView emptyView = ErrorViewFactory.createEmptyView(getContext());
        mErrorView.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showErrorView() {
        // If cells are already shown, an error keeps the list visible; the full error screen
        // appears only when there is nothing to show.
        if(mLayoutContainer.getCells() != null && mLayoutContainer.getCells().size() > 0){
            return;
        }

        mErrorView.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
        mErrorView.removeAllViews();
        // The retry button reloads the first page; the error screen stays until hideErrorView
        // runs.
        TBErrorView errorView = ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().loadFirstPage();
            }
        }, "");
        // Swaps the error view's picture for a local placeholder drawable and redraws it.
        TUrlImageView imageView = (TUrlImageView) errorView.findViewById(R.id.tbuikit_erroview_img);
        imageView.setPlaceHoldForeground(ContextCompat.getDrawable(getContext(), R.drawable.liquid_tmall_shop_not_exist));
        errorView.invalidate();
        mErrorView.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreEnd(boolean isEnd) {
        // At the end only the footer is turned off; the container stays disabled from its
        // load-more callback, so no further page is requested.
        if (isEnd) {
            mRefreshLayout.enableLoadMore(false);
        } else {
            mLayoutContainer.setLoadEnabled(true);
            mRefreshLayout.enableLoadMore(true);
        }
    }

    @Override
    public void showLoadMoreError() {
        mShowLoadingRunnable = null;
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.setLoadMore(false);
        // Scrolls to the last cell once the loading footer is dismissed.
        mRecyclerView.scrollToPosition(mLayoutContainer.getCells().size() - 1);
    }

    @Override
    public void requestFirstPageEnd() {
        hideLoadingView();
    }

    @Override
    public void updateTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public ActivityLayerPresenter.ActivityLayerView getUi() {
        return this;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reports the page as shown, with the page name and spm value, each time the fragment
        // becomes visible.
        EventTrackUtils.trackPageEvent(_mActivity, mPageName, true, mSPMB);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Reports the page as hidden with the same name and spm value.
        EventTrackUtils.trackPageEvent(_mActivity, mPageName, false, mSPMB);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onLazyInitView never ran, so there is nothing to release.
        if (mLayoutContainer != null) {
            mLayoutContainer.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            getActivity().onBackPressed();
        }
    }

    private void addLoadingView() {
        // The delayed runnable may fire after the activity has started finishing, when no view
        // should be added.
        if (getActivity() != null && !getActivity().isFinishing()) {
            mHPAnimationView = LoadingViewFactory.createLoadingAnimation(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            mLoadingContainer.addView(mHPAnimationView);
        }
    }

    private void showLoadingView() {
        // The animation is null when addLoadingView skipped adding it.
        if (mHPAnimationView != null) {
            mLoadingContainer.setVisibility(View.VISIBLE);
            mHPAnimationView.playAnimation();
        }
    }

    private void hideLoadingView() {
        if (mHPAnimationView != null) {
            mHPAnimationView.cancelAnimation();
            mLoadingContainer.setVisibility(View.GONE);
        }
        // Removing the pending task keeps the animation from appearing after data has arrived,
        // whether or not it already ran.
        mLoadingContainer.removeCallbacks(mShowLoadingRunnable);
    }

    /**
     * The push listener only shows a toast; loading itself is driven by the container's load-more
     * callback.
     */
    private void initPullToRefreshView(HomeTBSwipeRefreshLayout pullToRefreshRecyclerView) {
        pullToRefreshRecyclerView.setOnPushLoadMoreListener(new TBSwipeRefreshLayout.PushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Toast.makeText(ContainerFragment.this.getActivity(), "正在加载更多", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
