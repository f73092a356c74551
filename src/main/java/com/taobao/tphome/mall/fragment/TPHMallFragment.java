/*
 * Builds the mall page: a pull-to-refresh pager of category tabs, where each page requests
 * "liquid_mall" content for one category, with a liquid top list above the tabs, a tag filter, and
 * a category panel laid over the whole window. refresh() asks for permissions and then calls the
 * presenter's loadData. The presenter answers through MallView: renderFirstPage, showErrorView and
 * showSuccess. renderFirstPage picks the house state, fills the panel and tabs, and
 * updateTabContent builds one LiquidRequestInfo per category, index-aligned with the pager. The
 * filter listener, tab selection, category panel and guide all read and write the shared fields
 * mCurrentCategoryId, mCurrentHouseState and mGlobalFilterParam.
 */
package com.taobao.tphome.mall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.LiquidManager;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidTabController;
import com.taobao.homeai.liquid_ext.bestpractice.MaxRecyclerView;
import com.taobao.homeai.permission.PermissionRequester;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.router.annotation.RouterRule;
import com.taobao.tao.log.TLog;
import com.taobao.tphome.R;
import com.taobao.tphome.common.commonheader.view.CommonHeaderView;
import com.taobao.tphome.common.filter.CommonFilterView;
import com.taobao.tphome.common.filter.entry.CommonFilterStyleEntry;
import com.taobao.tphome.common.filter.interfaces.OnFilterDataChangeListener;
import com.taobao.tphome.mall.model.Category;
import com.taobao.tphome.mall.widget.CategoryPanelWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.HeaderConfig;
import tb.FilterFactory;
import tb.GuideHelper;
import tb.LiquidTopContainer;
import tb.LocationHelper;

@RouterRule("tphome://m.tphome.com/mall")
public class TPHMallFragment extends BaseFragment<MallPresenter, MallPresenter.MallView> implements MallPresenter.MallView {

    /**
     * When this is non-null, the methods here pass their arguments to its ipc$dispatch and return
     * its result without running the body shown.
     */
    public static transient volatile IpChange $ipChange;

    private  static final String TAG = "TPHMallFragment";

    private ViewGroup mRootView;
    private LiquidTopContainer topLayoutContainer;
    private LiquidTabController mLiquidTabWithHeaderController;
    /**
     * Upper bound on neighbouring pages the pager keeps alive. updateTabContent uses the smaller
     * of this and the category count, so five categories give 2 and a single category gives 1.
     */
    private int MAX_OFFSCREEN_PAGE_LIMIT = 2;
    private HPAnimationView mLoadingView;
    private NestedRefreshLayout mRefreshLayout;
    /**
     * Namespace passed both to LiquidManager.init and to every LiquidRequestInfo, so the two must
     * stay equal.
     */
    private String mNameSpace = "mall";
    /**
     * "-1" means no category has been chosen yet. It is reset to this in renderFirstPage and after
     * a guide house-state change, and then replaced by the first recommended category.
     */
    private String mCurrentCategoryId = "-1";
    private CommonFilterView mFilterView;
    /**
     * One request per tab, index-aligned with pager positions. updateTabContent rebuilds the list
     * from scratch; filter changes edit entries in place.
     */
    private List<LiquidRequestInfo> mRequestInfoList = new ArrayList<>();
    private String mCurrentHouseState;
    private CategoryPanelWidget mCategoryPanelWidget;
    /**
     * Set when network data arrives while the fragment is hidden, so that onSupportVisible shows
     * the guide once, later.
     */
    private boolean mWaitCheckGuideWhenVisible = false;
    /**
     * City code sampled at the last refresh. onSupportVisible compares it with the current code
     * and refreshes when they differ.
     */
    private long mCurrentAmapCityCode;
    /**
     * Used only to delay finishRefresh. Clearing its queue before posting keeps at most one
     * pending finish.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Merged filter and sort selections. Its toString() is the "filter" value sent by every page.
     * It is cleared on each refresh, so a reload starts unfiltered.
     */
    private JSONObject mGlobalFilterParam = new JSONObject();
    private List<Category> mStateList;
    private List<Category> mCategoryList;
    private ImageView mMoreCategoryView;
    /**
     * Guards onLazyInitView so that the super call and LiquidManager init run at most once.
     */
    private boolean inited; // 是否初始化了界面
    private OnFilterDataChangeListener mOnFilterDataChangeListener = new OnFilterDataChangeListener() {
        @Override
        public void onFilterDataChange(Map<String, String> filterMap, Map<String, String> sortMap) {
            // 筛选变化写入全局筛选参数，当前页立即按新参数请求，其余页在选中时同步
            mGlobalFilterParam.clear();
            // Sort entries are written after filter entries, so on a shared key the sort value
            // wins.
            mGlobalFilterParam.putAll(filterMap);
            mGlobalFilterParam.putAll(sortMap);
            int position = mLiquidTabWithHeaderController.getContainerView().getViewPager().getCurrentItem();
            // Skips the update when tabs have not been built yet. Only the visible page is
            // re-requested now; other pages catch up in onTabSelected by comparing their stored
            // filter string.
            if (position < mRequestInfoList.size()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("filter", mGlobalFilterParam.toString());
                // Writes to the stored request info as well as to the controller, because
                // onTabSelected compares against this stored copy.
                mRequestInfoList.get(position).getParams().putAll(map);
                mLiquidTabWithHeaderController.updatePageParams(position, map);
            }
        }
    };


    /**
     * Uses an empty Bundle so that getArguments() is non-null for the new fragment.
     */
    public static TPHMallFragment newInstance(){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (TPHMallFragment) $ipChange.ipc$dispatch("newInstance.()Lcom/taobao/tphome/mall/fragment/TPHMallFragment;", new Object[0]);
        }
        TPHMallFragment fragment = new TPHMallFragment();
        fragment.setArguments(new Bundle());
        return  fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }

        // The presenter gets the house state before refresh() triggers loadData, so the first
        // request uses the saved state.
        initPresenter();
        refresh();

        // Inflated with no parent; the view is attached by the fragment framework when returned.
        mRootView = (ViewGroup) inflater.inflate(R.layout.layout_tphome_mall, null);
        // The panel is added to the activity's decor view rather than to this root, so it can
        // cover the whole window. It starts hidden until the more-category icon calls show. This
        // line needs a non-null container.
        mCategoryPanelWidget = new CategoryPanelWidget(container.getContext());
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        decorView.addView(mCategoryPanelWidget, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCategoryPanelWidget.setVisibility(View.GONE);
        mCategoryPanelWidget.setOnCategoryChangeListener(new CategoryPanelWidget.OnCategoryChangeListener() {
            @Override
            public void onCategoryChanged(String categoryId, final Category category, boolean rebuildTabs) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Ljava/lang/String;Lcom/taobao/tphome/mall/model/Category;Z)V", new Object[]{this, categoryId, category, new Boolean(rebuildTabs)});
                    return;
                }
                // Applies a panel selection. It may persist the new house state, and then finds
                // the chosen id among recommendCategories, keeping 0 if it is absent. For example,
                // a match on the third entry gives index 2. rebuildTabs rebuilds every page for
                // the new list; otherwise only the pager page changes.
                mCurrentCategoryId = categoryId;
                changeHouseState(category.houseState);

                mCategoryList = category.recommendCategories;
                int index = 0;
                for (int i = 0; i < category.recommendCategories.size(); i++) {
                    if (TextUtils.equals(categoryId, category.recommendCategories.get(i).categoryId)) {
                        index = i;
                        break;
                    }
                }
                if (rebuildTabs) {
                    updateTabContent(index, category.recommendCategories);
                } else {
                    mLiquidTabWithHeaderController.getContainerView().getViewPager().setCurrentItem(index);
                }
            }
        });

        FrameLayout mallToolbarContainer = (FrameLayout) mRootView.findViewById(R.id.mall_toobar_container);
        CommonHeaderView headerView = new CommonHeaderView(getContext());
        // Header built with type 1 into the toolbar container.
        headerView.bindView(mallToolbarContainer, new HeaderConfig.HeaderConfigBuilder().setType(1).build());

        mRootView.findViewById(R.id.mall_store_explore_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                EventTrackUtils.trackClickEvent("Page_TPHome_LocalMall", "PreListClick", null);
                // Tracks the click and then navigates to the store list URI.
                Nav.from(getContext()).toUri("tphome://m.tphome.com/storelist");
            }
        });

        mRefreshLayout = (NestedRefreshLayout) mRootView.findViewById(R.id.mall_refresh_layout);
        // Pull-to-refresh re-runs refresh(). Returning true reports the pull as handled.
        mRefreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            @Override
            public boolean onPullRefresh() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("", new Object[]{this})).booleanValue();
                }

                // 触发下拉刷新
                refresh();
                return true;
            }
        });
        LiquidTabController.LiquidTabControllerBuilder liquidTabControllerBuilder = new LiquidTabController.LiquidTabControllerBuilder(getContext(), getChildFragmentManager());
        liquidTabControllerBuilder.applyDefaults();
        // One recycler view serves as the top container's list and as the tab controller's header,
        // so the top liquid content scrolls above the tabs. Nested scrolling is disabled on it.
        MaxRecyclerView recyclerView = new MaxRecyclerView(getContext());
        recyclerView.setNestedScrollingEnabled(false);
        LiquidTopContainer.LiquidTopContainerBuilder liquidTopContainerBuilder = new LiquidTopContainer.LiquidTopContainerBuilder(getContext(), "mall_top_liquid");
        liquidTopContainerBuilder.setRecyclerView(recyclerView);
        topLayoutContainer = liquidTopContainerBuilder.build();
        liquidTabControllerBuilder.addHeaderView(recyclerView);

        // This inflated header holds the filter, the tab strip and the more-category icon, and is
        // handed to the controller as its tab header.
        ViewGroup headerContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_mall_tab, null);
        mFilterView = (CommonFilterView) headerContainer.findViewById(R.id.mall_filter);
        ExTabLayout tabLayout = (ExTabLayout) headerContainer.findViewById(R.id.mall_store_tablayout);
        mMoreCategoryView = (ImageView) headerContainer.findViewById(R.id.mall_store_more_category);
        mMoreCategoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                mCategoryPanelWidget.show(mCurrentCategoryId);
            }
        });
        // The controller's retry button re-runs refresh(). The "tphome_filter" view type is
        // registered with FilterFactory before build().
        mLiquidTabWithHeaderController = liquidTabControllerBuilder.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                refresh();
            }
        }).registerViewFactory("tphome_filter", new FilterFactory()).setTabHeader(headerContainer).build();

        // Binds the tab strip to the controller's pager, so tab taps and swipes stay in step.
        tabLayout.setupWithViewPager(mLiquidTabWithHeaderController.getContainerView().getViewPager());
        tabLayout.addOnTabSelectedListener(new ExTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(ExTabLayout.Tab tab) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/view/tablayout/ExTabLayout$d;)V", new Object[]{this, tab});
                    return;
                }
                // Maps the tab position to a category id through mCategoryList. The id is "" when
                // the list is null or the position is out of range.
                mCurrentCategoryId = findCurrentCategoryId(tab.getPosition());
                HashMap<String, String> map = new HashMap<>();
                map.put("categoryId", mCurrentCategoryId);
                EventTrackUtils.trackClickEvent("Page_TPHome_LocalMall", "", map);

                // 当前页的筛选参数与全局筛选不一致时同步更新
                if(tab.getPosition()<mLiquidTabWithHeaderController.getPages().size()){
                    if(!TextUtils.equals(String.valueOf(mRequestInfoList.get(tab.getPosition()).getParams().get("filter")), mGlobalFilterParam.toString())){
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("filter", mGlobalFilterParam.toString());
                        mRequestInfoList.get(tab.getPosition()).getParams().putAll(map2);
                        mLiquidTabWithHeaderController.updatePageParams(tab.getPosition(), map2);
                    }
                }

                // Keeps the panel's highlighted category in step with the selected tab.
                mCategoryPanelWidget.changeToCategory(mCurrentCategoryId);
            }

            @Override
            public void onTabUnselected(ExTabLayout.Tab tab) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/view/tablayout/ExTabLayout$d;)V", new Object[]{this, tab});
                }
            }

            @Override
            public void onTabReselected(ExTabLayout.Tab tab) {
            }
        });
        // The whole tab area goes inside the refresh layout, so a pull anywhere on it can trigger
        // refresh.
        mRefreshLayout.addView(mLiquidTabWithHeaderController.getContainerView());
        HPRefreshHeader refreshHeader = new HPRefreshHeader(getContext());
        mRefreshLayout.setRefreshView(refreshHeader);

        // 首次打开 初始化 loading图， 后续刷新不会出现,直接走 NestedRefreshLayout
        RelativeLayout rootViewLayout = (RelativeLayout) mRootView.findViewById(R.id.mall_root_frame);
        // The spinner loops until showErrorView or showSuccess hides it.
        mLoadingView = LoadingViewFactory.createLoadingAnimationView(getContext());
        mLoadingView.loop(true);

        // 48 dp converted to pixels, for example 144 px square at density 3.0.
        int width = (int) (48 * getResources().getDisplayMetrics().density);
        int height = width;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootViewLayout.addView(mLoadingView, layoutParams);
        // At this point the controller exists and has no pages, so showLoading makes the spinner
        // visible.
        showLoading();

        return mRootView;
    }

    private void initPresenter() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPresenter.()V", new Object[]{this});
            return;
        }

        // The saved state is read only when none is held in memory, so a state chosen this session
        // survives view recreation.
        if (mCurrentHouseState == null) {
            mCurrentHouseState = GuideHelper.getSavedHouseState();
        }
        // Every call sends the current state to the presenter, even when it is unchanged.
        getPresenter().setHouseState(mCurrentHouseState);
    }

    private void refresh() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
            return;
        }

        // Clears filters and records the city code before loading, so onSupportVisible can detect
        // a later city change.
        mGlobalFilterParam.clear();
        mCurrentAmapCityCode = LocationHelper.getCityCode();
        String[] locationPermissions = {
        };
        // Both permission outcomes run the same code, so data loads whether or not permission is
        // granted.
        PermissionRequester.request(getActivity(), locationPermissions).setMessage("\"" + getContext().getPackageManager()
                .getApplicationLabel(getContext().getApplicationInfo()) + "")
                .onGranted(new Runnable() {
                    public void run() {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // showLoading tolerates a controller that is not built yet, which lets
                        // this run from the refresh() call at the start of onCreateView.
                        showLoading();
                        getPresenter().loadData();
                    }
                }).onDenied(new Runnable() {
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                showLoading();
                getPresenter().loadData();
            }
        }).start();

    }


    @Override
    public MallPresenter createPresenter() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (MallPresenter) $ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/tphome/mall/fragment/a;", new Object[]{this});
        }

        // Each call creates a new presenter instance.
        return new MallPresenter();
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        // Returns early on repeat calls, so the super call and the namespace init happen only on
        // the first.
        if(inited){
            return;
        }
        inited = true;

        super.onLazyInitView(savedInstanceState);
        LiquidManager.getInstance().init(mNameSpace);
    }

    private void updateTabContent(int index, List<Category> categories) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateTabContent.(ILjava/util/List;)V", new Object[]{this, new Integer(index), categories});
            return;
        }
        // Rebuild without preload data, used by panel selections.
        updateTabContent(index, categories, null);
    }

    private void updateTabContent(int index, List<Category> categories, JSONObject remoteData) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateTabContent.(ILjava/util/List;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, new Integer(index), categories, remoteData});
            return;
        }

        // Rebuilds every request. Each one carries the house state, a freshly read city code, its
        // category id and the current filter string. Only the first request gets remoteData,
        // because the size is checked before each add. For example, three categories give three
        // requests, and only index 0 is preloaded.
        mRequestInfoList.clear();
        List<String> tabNames = new ArrayList<>(categories.size());
        for (Category category : categories) {
            HashMap<String, String> map = new HashMap<>();
            map.put("liquidName", "liquid_mall");
            map.put("houseState", mCurrentHouseState);
            map.put("amapCityCode", String.valueOf(LocationHelper.getCityCode()));
            map.put("categoryId", category.categoryId);
            map.put("filter", mGlobalFilterParam.toString());
            LiquidRequestInfo requestInfo = new LiquidRequestInfo(mNameSpace, "", map);
            if (mRequestInfoList.size() == 0 && remoteData != null) {
                requestInfo.setPreloadData(remoteData);
            }
            mRequestInfoList.add(requestInfo);
            tabNames.add(category.categoryName);
        }
        // Pages are replaced first; then the offscreen limit and the current item are set on the
        // new adapter.
        mLiquidTabWithHeaderController.setTabs(mRequestInfoList, tabNames);
        mLiquidTabWithHeaderController.getContainerView().getViewPager().setOffscreenPageLimit(Math.min(categories.size(), MAX_OFFSCREEN_PAGE_LIMIT));
        mLiquidTabWithHeaderController.getContainerView().getViewPager().setCurrentItem(index);
    }

    @Override
    public void renderFirstPage(final JSONArray topData, JSONObject remoteData, final List<Category> states, JSONArray filters, boolean fromCache) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderFirstPage.(Lcom/alibaba/fastjson/JSONArray;Lcom/alibaba/fastjson/JSONObject;Ljava/util/List;Lcom/alibaba/fastjson/JSONArray;Z)V", new Object[]{this, topData, remoteData, states, filters, new Boolean(fromCache)});
            return;
        }
        // Logs whether this render came from cache or from the network.
        TLog.loge("", "renderFirstPage. fromCache=" + fromCache);
        // Resets the category, then falls back to the first state when the current one is not
        // offered. This requires states to be non-empty.
        mCurrentCategoryId = "-1";
        boolean mStatesContainsCurrentState = false;
        for (Category category : states) {
            if (TextUtils.equals(category.houseState, mCurrentHouseState)) {
                mStatesContainsCurrentState = true;
            }
        }
        if (!mStatesContainsCurrentState) {
            changeHouseState(states.get(0).houseState);
        }
        this.mStateList = states;

        // The panel is refreshed while mCurrentCategoryId is still "-1".
        mCategoryPanelWidget.refresh(states, mCurrentHouseState, mCurrentCategoryId);
        // Only the first state matching the current one is used: its first recommended category
        // becomes current, and tabs are built at index 0 with remoteData preloaded. This requires
        // a non-empty recommendCategories.
        for (Category category : states) {
            if (TextUtils.equals(category.houseState, mCurrentHouseState)) {
                mCategoryList = category.recommendCategories;
                mCurrentCategoryId = category.recommendCategories.get(0).categoryId;
                updateTabContent(0, category.recommendCategories, remoteData);
                break;
            }
        }

        // The filter view is rebuilt each render, and only the first filter entry is used. It is
        // converted by round-tripping through a JSON string into CommonFilterStyleEntry. The
        // listener is attached only when a filter exists.
        mFilterView.removeAllViews();

        if(filters!=null && filters.size()>0){
            JSONObject filterJsonObject = filters.getJSONObject(0);
            CommonFilterStyleEntry filterEntry = JSONObject.parseObject(filterJsonObject.toString(),CommonFilterStyleEntry.class);
            mFilterView.addTagFilterView(filterEntry);
            mFilterView.setOnFilterDataChangeListener(mOnFilterDataChangeListener);
        }

        // An empty array is passed instead of null, so old top content is replaced when the new
        // data has none.
        if (topData != null && topData.size() != 0) {
            topLayoutContainer.setData(topData);
        } else {
            topLayoutContainer.setData(new JSONArray());
        }
        // The guide is checked only for network data. If the fragment is hidden, the check is
        // deferred until it becomes visible.
        if (!fromCache) {
            if (isVisible()) {
                checkGuide(this.mStateList);
            } else {
                mWaitCheckGuideWhenVisible = true;
            }
        }
    }

    private void changeHouseState(String newState) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("changeHouseState.(Ljava/lang/String;)V", new Object[]{this, newState});
            return;
        }
        // Does nothing for an equal state. Otherwise it persists the state and informs the
        // presenter, but it does not reload; callers decide whether to rebuild tabs or refresh.
        if (!TextUtils.equals(mCurrentHouseState, newState)) {
            mCurrentHouseState = newState;
            GuideHelper.saveHouseState(mCurrentHouseState);
            getPresenter().setHouseState(mCurrentHouseState);
        }
    }

    private String findCurrentCategoryId(int position) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("findCurrentCategoryId.(I)Ljava/lang/String;", new Object[]{this, new Integer(position)});
        }
        // Returns "" rather than null when the list is missing or the position is past its end.
        String id = "";
        if (mCategoryList != null && position < mCategoryList.size()) {
            id = mCategoryList.get(position).categoryId;
        }
        return id;
    }

    private void checkGuide(final List<Category> categories) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("checkGuide.(Ljava/util/List;)V", new Object[]{this, categories});
            return;
        }

        //Show the guide after a short delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }

                GuideHelper.showGuide((ViewGroup) mRootView.findViewById(R.id.mall_root_frame),
                        mCurrentHouseState,
                        categories,
                        mMoreCategoryView,
                        mRootView.findViewById(R.id.mall_store_explore_list),
                        new GuideHelper.OnGuideActionListener() {
                            @Override
                            public void onHouseStateSelected(String state) {
                                if (null != $ipChange && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, state});
                                    return;
                                }

                                // Choosing the same state in the guide is ignored. A new state
                                // resets the category and reloads everything through refresh().
                                if (!TextUtils.equals(mCurrentHouseState, state)) {
                                    changeHouseState(state);
                                    mCurrentCategoryId = "-1";
                                    refresh();
                                }
                            }
                        });
            }
        }, 1000);
    }

    @Override
    public void showErrorView() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showErrorView.()V", new Object[]{this});
            return;
        }
        // Stops and hides the spinner before the controller shows its own error view.
        mLoadingView.cancelAnimation();
        mLoadingView.setVisibility(View.GONE);
        mLiquidTabWithHeaderController.showError();
    }

    public void showLoading() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }

        // The controller is null until onCreateView builds it. The spinner is shown only when the
        // pager has no adapter or no pages, so reloads over existing tabs rely on the pull header
        // instead.
        if (mLiquidTabWithHeaderController != null) {
            mLiquidTabWithHeaderController.hideError();
            if (mLiquidTabWithHeaderController.getContainerView().getViewPager().getAdapter() == null || mLiquidTabWithHeaderController.getContainerView().getViewPager().getAdapter().getCount() == 0) {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.playAnimation();
            }
        }
    }

    @Override
    public void showSuccess() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showSuccess.()V", new Object[]{this});
            return;
        }
        // Clears any error view and hides the spinner on every success.
        mLiquidTabWithHeaderController.hideError();
        mLoadingView.setVisibility(View.GONE);

        // 延迟 250ms 结束下拉刷新
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            // Drops an earlier pending finish, so repeated successes end the pull only once.
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    mRefreshLayout.finishRefresh();
                }
            }, 250);
        }
    }

    @Override
    public void onSupportVisible() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }

        super.onSupportVisible();
        // A city change since the last refresh reloads the page with the new city code.
        if (mCurrentAmapCityCode != LocationHelper.getCityCode()) {
            refresh();
        }
        // The flag is cleared before checkGuide runs, so a deferred guide is shown only once.
        if (mWaitCheckGuideWhenVisible) {
            mWaitCheckGuideWhenVisible = false;
            checkGuide(mStateList);
        }
        // Page tracking is marked visible here and invisible in onSupportInvisible, so the two
        // calls pair up.
        EventTrackUtils.trackPageEvent(_mActivity, "Page_TPHome_LocalMall", true, "");
    }

    @Override
    public void onSupportInvisible() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }

        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(_mActivity, "Page_TPHome_LocalMall", false, "");
    }

    @Override
    public void onResume() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        // The controller is released here; it may still be null if the view was never created.
        if (mLiquidTabWithHeaderController != null) {
            mLiquidTabWithHeaderController.destroy();
        }
    }

    @Override
    public void onRefresh() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onRefresh.()V", new Object[]{this});
            return;
        }
        super.onRefresh();

        // Runs only when no pull is in progress. It calls refresh(), reloads the controller's
        // pages, and then shows the refreshing header, which showSuccess later finishes.
        if (!mRefreshLayout.isRefreshing()) {
            refresh();
            mLiquidTabWithHeaderController.reload();
            mRefreshLayout.refreshing();
        }
    }

    @Override
    public MallPresenter.MallView getUi() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (MallPresenter.MallView) $ipChange.ipc$dispatch("getUi.()Lcom/taobao/tphome/mall/fragment/a$a;", new Object[]{this});
        }

        // The fragment itself implements MallView, so the presenter's view is this instance.
        return this;
    }
}
