/*
 * A Fragment that hosts tab pages. It builds a full-size page container and shows child pages in
 * it as PageFragment or ViewPagerFragment instances, with an optional bottom tab bar built from
 * the PHAContainerModel passed in its arguments. onCreate reads the model and build flags, and
 * onViewCreated then builds either the initial page or the manifest page plus the tab bar, once
 * per instance. Tab changes go through selectPage, which finds or creates the child for an index,
 * hides or removes the previous one (mCurrentTab), and commits a single transaction.
 * showWithAnimation and hideWithAnimation animate the bar container and keep the page container's
 * bottom margin in step with the bar's height.
 */
package com.taobao.pha.core.tabcontainer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.ContainerCallback;
import com.taobao.pha.core.phacontainer.ContainerComponents;
import com.taobao.pha.core.phacontainer.ContainerExtension;
import com.taobao.pha.core.phacontainer.PHAContainerApi;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAPage;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.PHAUtils;

import java.util.List;

/**
 *
 * 普通Tab页面，托管PageFragment或ViewPagerFragment
 *
 */
public class TabFragment extends Fragment {
    /**
     * Tag used for the first page fragment in both build paths; updateTabPageData and
     * getCurrentPage find that page by this tag.
     */
    public static final String TAG_FRAGMENT_INITIAL_PAGE = "tag_initial_page";
    public static final String TAG_FRAGMENT = "tag_tab_fragment";

    /**
     * LinearLayout that wraps the TabView. It is created only when buildTabBar sees more than one
     * item, and while it is null both animation methods report an error.
     */
    private LinearLayout mBottomBarContainer;
    /**
     * Created in onCreateView with the id that every child page transaction targets. Its bottom
     * margin is what reserves room for the tab bar.
     */
    private FrameLayout mPageContainer;
    private TabView mTabView;
    private ViewGroup mRootView;
    /**
     * Holds the most recent bar animation. While it is running, show and hide refuse to start
     * another one, so two animations never fight over the bar's height or alpha.
     */
    private ValueAnimator animator;
    /**
     * The child page currently shown. selectPage casts it to PHAPage and either hides it or
     * removes it when another tab is chosen.
     */
    private Fragment mCurrentTab;
    private PHAContainerModel mContainerModel;
    /**
     * Set after the first onViewCreated. onCreateView can return the cached root again, so without
     * this flag pages would be built twice.
     */
    private boolean mIsReady;
    /**
     * Build mode flags read from the arguments. onViewCreated checks the initial flag first, so it
     * wins when both flags are set.
     */
    private boolean mBuildPageInitial;
    private boolean mBuildPageManifest;
    /**
     * Read once, when the field is initialised. Every tracking branch in the lifecycle callbacks
     * below is skipped while it is null.
     */
    private ContainerExtension mUserTrack = PhaRuntime.getInstance().getPhaManager();   //可能为空
    private boolean mDisableNativeStatistic;
    /**
     * Bar height in pixels, set by buildTabBar and 0 until then. It is the target height of the
     * show animations and the margin restored when the bar becomes visible.
     */
    private int mTabBarHeight = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PHALog.d("TAB", "TabFragment onCreate");
        // Without arguments the model stays null and both flags stay false, so onViewCreated
        // builds nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("key_pha_model")) {
                // The cast assumes the Serializable stored under this key is a PHAContainerModel.
                mContainerModel = (PHAContainerModel)arguments.getSerializable("key_pha_model");
            }
            mBuildPageInitial = arguments.getBoolean("key_build_page_initial", false);
            mBuildPageManifest = arguments.getBoolean("key_build_page_manifest", false);
            mDisableNativeStatistic = arguments.getBoolean("key_build_page_disable_native_statistic", false);
        }
        if (mUserTrack != null && mContainerModel != null) {
            PHALog.i("PHA_UT", "TabFragment onCreate updatePageName:" + mContainerModel.pageUrl);
            if (mBuildPageManifest) {
                // In manifest mode, tracking stops here when the page URL is empty or native
                // statistics are disabled. The other mode always continues.
                if (TextUtils.isEmpty(mContainerModel.pageUrl) || mDisableNativeStatistic) {
                    return;
                }
                getActivity();
            } else {
                getActivity();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a root kept from an earlier onCreateView is detached
        // before it is returned again. endViewTransition first releases it from any pending
        // removal transition, then only this view is removed from the old parent.
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).endViewTransition(mRootView);
                ((ViewGroup)parent).removeView(mRootView);
            }
            return mRootView;
        }

        // FragmentTransaction.add locates the container by this fixed id, so the id must not
        // change.
        mPageContainer = new FrameLayout(getContext());
        mPageContainer.setId(R.id.layout_tab_page_container);
        if (mContainerModel != null) {
            if (!TextUtils.isEmpty(mContainerModel.backgroundColor)) {
                // The background is applied only when a colour string is present;
                // PHAUtils.parseColor turns it into an int.
                mPageContainer.setBackgroundColor(PHAUtils.parseColor(mContainerModel.backgroundColor));
            }
        }

        // The outer FrameLayout is the root view. buildTabBar later adds the bar container to it
        // with bottom gravity, on top of the full-size page container.
        FrameLayout fl = new FrameLayout(getContext());
        fl.addView(mPageContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mRootView = fl;

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView can return the same root view again, so this callback can run more than
        // once on one instance; the early return keeps page building to the first pass.
        if (mIsReady) {
            return;
        }

        // When neither flag is set, no page is built, yet the fragment is still marked ready.
        if (mBuildPageInitial) {
            buildInitialPageFragment(mContainerModel);
        } else if (mBuildPageManifest) {
            buildPageFragmentFromManifest(mContainerModel);
        }

        mIsReady = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached root here lets the next onCreateView attach the same view to a new
        // parent.
        if (mRootView != null) {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).endViewTransition(mRootView);
                ((ViewGroup)parent).removeView(mRootView);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (mUserTrack != null) {
            PHALog.i("PHA_UT", "TabFragment onAttach skipPate");
            if (mBuildPageManifest) {
                // onAttach runs before onCreate has read the arguments. On the first attach
                // mBuildPageManifest is therefore still false, and the else branch runs.
                if (TextUtils.isEmpty(mContainerModel.pageUrl) || mDisableNativeStatistic) {
                    return;
                }
                getActivity();
            } else {
                getActivity();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mUserTrack != null) {
            PHALog.i("PHA_UT", "TabFragment onPause pageDisappear");
            if (mBuildPageManifest) {
                if (TextUtils.isEmpty(mContainerModel.pageUrl) || mDisableNativeStatistic) {
                    return;
                }
                getActivity();
            } else {
                getActivity();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mUserTrack != null && mContainerModel != null) {
            PHALog.i("PHA_UT", "TabFragment onResume pageAppear:" + mContainerModel.pageUrl);
            if (mBuildPageManifest) {
                if (TextUtils.isEmpty(mContainerModel.pageUrl) || mDisableNativeStatistic) {
                    return;
                }
                getActivity();
            } else {
                getActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ViewPagerFragment) {
                    FragmentManager vpManager = ((ViewPagerFragment)fragment).getChildFragmentManager();
                    List<Fragment> fragments2 = vpManager.getFragments();
                    if (fragments2 != null) {
                        for (Fragment fragment2 : fragments2) {
                            fragment2.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PHALog.i("TabFragment onDestroy pageInstances clear");
        // mTabView exists only when a bar with more than one item was built.
        if (mTabView != null) {
            mTabView.destory();
        }
        PhaRuntime.getInstance();
    }

    /**
     * For each incoming entry with a non-empty path, the path is normalised and merged into every
     * model page and frame whose normalised path is equal. One path can therefore update several
     * frames and a page. Any Throwable, for example from getObject, ends the whole update, and
     * entries merged before it stay in place.
     */
    public void updatePageProperties(JSONArray pages) {
        try {
            if (pages != null) {
                for (int i = 0; i < pages.size(); i++) {
                    PHAContainerModel.Page page = pages.getObject(i, PHAContainerModel.Page.class);
                    if (!TextUtils.isEmpty(page.pagePath)) {

                        String _pagePath = PHAUtils.normalizePath(page.pagePath);

                        if (mContainerModel != null) {
                            for (PHAContainerModel.Page p : mContainerModel.pages) {
                                //step 1: match frames:pagepath
                                for (PHAContainerModel.Page f : p.frames) {
                                    // Frames are checked before their parent page. If an incoming
                                    // path is "a/b" and both a frame and its page normalise to
                                    // "a/b", both of them receive the update.
                                    String pagePath = PHAUtils.normalizePath(f.pagePath);
                                    if (!TextUtils.isEmpty(_pagePath) && TextUtils.equals(_pagePath, pagePath)) {
                                        updatePageModel(f, page);
                                    }
                                }
                                //step 2: match page:pagepath
                                String pagePath = PHAUtils.normalizePath(p.pagePath);
                                if (!TextUtils.isEmpty(_pagePath) && TextUtils.equals(_pagePath, pagePath)) {
                                    updatePageModel(p, page);
                                }
                            }

                        }
                    }

                }
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    /**
     * Strings overwrite the old value only when they are non-empty, so an update can never clear a
     * colour or title. pullRefresh is copied unconditionally, so the incoming value always
     * replaces the old one.
     */
    private void updatePageModel(PHAContainerModel.Page old, PHAContainerModel.Page n) {
        if (!TextUtils.isEmpty(n.pagePath)) {
            old.pagePath = n.pagePath;
        }
        if (!TextUtils.isEmpty(n.backgroundColor)) {
            old.backgroundColor = n.backgroundColor;
        }

        if (!TextUtils.isEmpty(n.titleBarBtnColor)) {
            old.titleBarBtnColor = n.titleBarBtnColor;
        }

        if (!TextUtils.isEmpty(n.titleBarColor)) {
            old.titleBarColor = n.titleBarColor;
        }

        if (!TextUtils.isEmpty(n.titleImage)) {
            old.titleImage = n.titleImage;
        }

        if (!TextUtils.isEmpty(n.titleImageClickUrl)) {
            old.titleImageClickUrl = n.titleImageClickUrl;
        }

        if (!TextUtils.isEmpty(n.titleTextColor)) {
            old.titleTextColor = n.titleTextColor;
        }

        old.pullRefresh = n.pullRefresh;
    }

    /**
     * Replaces the model, builds a tab bar into the current root view, applies the title-bar
     * defaults, and makes the tagged initial page the current tab. It passes that page the
     * selected index and that index's page model. getView() must be non-null when the bar has more
     * than one item, because buildTabBar adds the bar to it.
     */
    public void updateTabPageData(PHAContainerModel containerModel) {
        this.mContainerModel = containerModel;
        if (mContainerModel != null && mContainerModel.tabBar != null) {
            int tabIndex = mContainerModel.tabBar.selectedIndex;
            buildTabBar((ViewGroup)getView(), tabIndex);
            updateActionBar(tabIndex);
            Fragment page = getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
            if (page != null) {
                mCurrentTab = page;
                if (page instanceof PHAPage) {

                    ((PHAPage)page).setPageIndex(tabIndex);

                    // Only the upper bound is checked before the page model is fetched by index.
                    if (mContainerModel.pages.size() > tabIndex) {
                        ((PHAPage)page).updatePageModel(mContainerModel.pages.get(tabIndex));
                    }
                }
            }
        }
    }

    /**
     * Falls back to the tagged initial page when no tab has been set yet, for example after
     * buildInitialPageFragment, which leaves mCurrentTab null.
     */
    public Fragment getCurrentPage() {
        if (mCurrentTab != null) {
            return mCurrentTab;
        } else {
            return getChildFragmentManager().findFragmentByTag(TAG_FRAGMENT_INITIAL_PAGE);
        }

    }

    /**
     * Returns the direct children only. A ViewPagerFragment is included, but the pages inside it
     * are not.
     */
    public List getPages() {
        return getChildFragmentManager().getFragments();
    }

    /**
     * Checks only this fragment's own hidden flag, its root view visibility and its user-visible
     * hint; ancestors are not examined.
     */
    public boolean isVisibleWithParent() {
        if (isHidden()) {
            return false;
        }
        if (getView() != null && getView().getVisibility() == View.VISIBLE && getUserVisibleHint()) {
            return true;
        }
        return false;
    }

    /**
     * Shows or hides the tab bar and adjusts the bottom margin of the page container.
     */
    public void setTabBarViewVisibility(int visibility) {
        PHALog.d("setTabBarViewVisibility " + visibility);
        if (getView() != null) {
            View barView = getView().findViewById(R.id.layout_pha_tab_bar);
            if (barView != null) {

                // Returning when the bar already has the requested visibility leaves the margin
                // untouched.
                if (barView.getVisibility() == visibility) {
                    return;
                }

                barView.setVisibility(visibility);
                // The cast relies on the FrameLayout.LayoutParams that onCreateView set on
                // mPageContainer.
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
                if (margins != null) {
                    if (visibility == View.GONE) {
                        margins.bottomMargin = 0;
                    } else {
                        // INVISIBLE counts as shown here and restores the margin. When the
                        // TabView's mPosition is 2 the margin stays 0, the same rule buildTabBar
                        // uses.
                        if (mTabView == null || mTabView.mPosition != 2) {
                            margins.bottomMargin = mTabBarHeight;
                        } else {
                            margins.bottomMargin = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills each empty title-bar field of the chosen page from the container-level value. It
     * writes into the shared model, so later calls find those fields already set. An index outside
     * the page list is ignored.
     */
    private void updateActionBar(int index) {
        if (mContainerModel == null) {
            return;
        }
        if (index >= mContainerModel.pages.size() || index < 0) {
            return;
        }
        PHAContainerModel.Page page = mContainerModel.pages.get(index);
        if (page == null) {
            return;
        }
        if (TextUtils.isEmpty(page.title)) {
            page.title = mContainerModel.title;
        }
        if (TextUtils.isEmpty(page.backgroundColor)) {
            page.backgroundColor = mContainerModel.backgroundColor;
        }
        if (TextUtils.isEmpty(page.titleBarColor)) {
            page.titleBarColor = mContainerModel.titleBarColor;
        }
        if (TextUtils.isEmpty(page.titleImage)) {
            page.titleImage = mContainerModel.titleImage;
        }
        if (TextUtils.isEmpty(page.titleBarBtnColor)) {
            page.titleBarBtnColor = mContainerModel.titleBarBtnColor;
        }
        if (TextUtils.isEmpty(page.titleImageClickUrl)) {
            page.titleImageClickUrl = mContainerModel.titleImageClickUrl;
        }
        if (TextUtils.isEmpty(page.titleTextColor)) {
            page.titleTextColor = mContainerModel.titleTextColor;
        }

        //如果是图片title，不用显示
        if(!TextUtils.isEmpty(page.titleImage)) {
            page.title = "";
        }

        ContainerComponents components = PhaRuntime.getInstance().getPhaContainer();
        if (components != null && components.getBridge() != null) {
            getActivity();
        }
    }

    /**
     * A TabView is built only when the tab bar has more than one item; otherwise only the
     * selection event fires. mContainerModel.tabBar is dereferenced here, so it must be non-null.
     */
    private void buildTabBar(ViewGroup parent, int tabIndex) {
        if (mContainerModel == null) { return; }

        if (mContainerModel.tabBar.items.size() > 1) {
            mTabView = new TabView(getContext());
            mTabView.setOnTabChangeListener(new TabView.OnTabChangeListener() {
                @Override
                public void onTabChanged(int index, PHAContainerModel.TabBarItem item, boolean viaClick) {
                    updateActionBar(index);
                    selectPage(index);
                }
            });
            mTabView.init(mContainerModel);

            float ratio = 0.0f;
            int width = PHAUtils.getScreenWidth();
            // Example: on a 1080 px wide screen the ratio is 1080 / 750 = 1.44, so a configured
            // height of 98 becomes round(141.12) = 141 px.
            ratio = (float)width / 750L; //设计稿屏幕宽750物理像素

            int height;
            int tabbarHeight = mContainerModel.tabBar.height;
            if (tabbarHeight > 0) {
                height = Math.round(tabbarHeight * ratio);
            } else {
                // A height of zero or less falls back to 49 dp.
                height = PHAUtils.dpToPx(49);
            }

            FrameLayout.LayoutParams barLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height);
            barLayoutParams.gravity = Gravity.BOTTOM;

            mBottomBarContainer = new LinearLayout(getContext());
            mBottomBarContainer.setId(R.id.layout_pha_tab_bar);
            mBottomBarContainer.setOrientation( LinearLayout.VERTICAL );
            LinearLayout.LayoutParams barLayoutParamsLayoutPos = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);

            //TabBarView撑满TabFragment
            mBottomBarContainer.addView(mTabView, barLayoutParamsLayoutPos);

            // These are the FrameLayout.LayoutParams set in onCreateView, so the margin change
            // needs no new params object.
            ViewGroup.MarginLayoutParams pageContainerLP = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();

            int bgColor = PHAUtils.parseColor(mContainerModel.tabBar.backgroundColor);
            // The unsigned shift takes the top byte of the ARGB colour; for 0xFF112233 alpha is
            // 255. A translucent bar without a web view reserves no margin, so pages extend
            // underneath it.
            int alpha = bgColor >>> 24;
            mTabBarHeight = height;
            // Opaque or web-based tab bar: keep pages above it
            if (mTabView.getTabWebView() != null || alpha == 255) {
                if (mPageContainer != null) {
                    pageContainerLP.setMargins(0, 0, 0,
                    mTabView.mPosition == 2 ? 0 : height);
                }
            }

            // fireSelectTab reports the starting tab to the activity; later changes arrive through
            // the listener registered above.
            mTabView.setSelected(tabIndex);
            fireSelectTab(tabIndex);

            // Added after the page container, so the bar draws above it, pinned to the bottom by
            // the gravity set on barLayoutParams.
            parent.addView(mBottomBarContainer, barLayoutParams);
        } else {
            fireSelectTab(tabIndex);
        }

    }

    /**
     * Runs only when the activity implements ContainerCallback and a model exists. A negative
     * index is clamped to 0.
     */
    private void fireSelectTab(int tabIndex) {
        if (getActivity() instanceof ContainerCallback && mContainerModel != null) {
            if (tabIndex <= 0) {
                tabIndex = 0;
            }

            boolean multiFrames = false;
            String pagePath = null;
            String key = null;
            if (mContainerModel.pages != null
                && mContainerModel.pages.size() > tabIndex) {
                PHAContainerModel.Page page = mContainerModel.pages.get(tabIndex);
                if (page != null) {
                    // A page counts as multi-frame when it has frames or an empty path, and the
                    // last argument is the negation of that. A page with two frames sends false.
                    // An index outside the page list leaves key and path null and sends true.
                    multiFrames = page.frames.size() > 0 || TextUtils.isEmpty(page.pagePath) ? true : false;
                    key = page.key;
                    pagePath = page.pagePath;
                }
            }

            ((ContainerCallback)getActivity()).onPageEvent(tabIndex, key, pagePath, !multiFrames);
        }
    }

    /**
     * Sends {"msgType":"call","func":"tabBarItemClick","param":{"index":n}} to the worker as a
     * JSON string and records two tracking events. Nothing happens when the activity has no
     * container API.
     */
    private void fireTabItemClickEvent(int index) {
        if (getActivity() == null) {
            return;
        }
        JSONObject param = new JSONObject();
        JSONObject context = new JSONObject();

        context.put("msgType", "call");
        context.put("func", "tabBarItemClick");

        param.put("index", index);
        context.put("param", param);
        PHAContainerApi containerApi = PHAUtils.getContainerApi(getActivity());
        if (containerApi != null) {
            containerApi.sendToWorker(context.toJSONString());
            PHAUtils.trackEvent("tab_bar_item_click", context, null);
            PHAUtils.trackEvent("tabbaritemclick", param, null);
        }
    }

    /**
     * Goes through the same path as a tab click, including the worker event, and then moves the
     * bar highlight.
     */
    public void switchToPage(int index) {
        updateActionBar(index);
        selectPage(index);

        if (mTabView != null) {
            mTabView.setSelected(index);
        }
    }

    /**
     * The click event is sent before any validation, so an index outside the page list still
     * reaches the worker.
     */
    private void selectPage(int index) {
        fireTabItemClickEvent(index);
        if (mContainerModel == null || mContainerModel.pages == null) { return; }

        if (mContainerModel.pages.size() <= index) {
            return;
        }
        PHAContainerModel.Page page = mContainerModel.pages.get(index);

        if(page != null) {
            // The page takes the container's offline resources before it is serialised into the
            // new fragment's arguments.
            page.offlineResources = mContainerModel.offlineResources;
        }

        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = findFragmentByIndexAndPageModel(fm, index, page);

        // Fragment for this tab is already added. Ignoring.
        if (mCurrentTab != null && mCurrentTab == fragment) { return; }

        if (page == null) return;

        if (fm != null) {
            FragmentTransaction ft = fm.beginTransaction();

            ContainerCallback callback = null;
            String key = null;
            String pagePath = null;

            if (getActivity() != null && getActivity() instanceof ContainerCallback) {
                callback = (ContainerCallback)getActivity();
                key = page.key;
                pagePath = page.pagePath;
            }

            if (fragment != null) {
                //Fragment was loaded. So just show it.
                if (callback != null) {
                    callback.onPageEvent(index, key, pagePath, true);
                }
                PHALog.d("show fragment " + ((PHAPage)fragment).getPageIndex());
                ft.show(fragment);
            } else {
                Bundle arguments = new Bundle();
                arguments.putSerializable("key_page_model", page);
                TabConfig tabController = PhaRuntime.getInstance().getTabController();

                // Manifest mode always allows frames. Otherwise TabConfig.matchesUrl decides, and
                // without a TabConfig frames are not used.
                boolean canUseFrame = mBuildPageManifest ? true : false;
                if (!mBuildPageManifest && tabController != null) {
                    String pagePath2 = page.pagePath;
                    canUseFrame =  tabController.matchesUrl(pagePath2);
                }


                // A ViewPagerFragment is used only when the page has frames and frames are
                // allowed, and onPageEvent then gets false; every other case uses a PageFragment
                // and passes true.
                if (page.frames.size() > 0 && canUseFrame) {
                    if (callback != null) {
                        callback.onPageEvent(index, key, pagePath, false);
                    }
                    fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), arguments);
                } else {
                    if (callback != null) {
                        callback.onPageEvent(index, key, pagePath, true);
                    }
                    fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), arguments);
                }
                if (fragment instanceof PHAPage) {
                    ((PHAPage)fragment).setPageIndex(index);
                }
                PHALog.d("add fragment " + index);
                // The tag is the page path or, when that is empty, "tab_" plus the index; index 3
                // with no path gets "tab_3".
                ft.add(R.id.layout_tab_page_container, fragment,
                    !TextUtils.isEmpty(page.pagePath) ? page.pagePath : ("tab_" + index)).addToBackStack(null);
            }

            // The previous page is destroyed and removed when its priority is "low"; otherwise it
            // is only hidden, which keeps its state for a later show. The cast assumes it is a
            // PHAPage.
            if (mCurrentTab != null) {
                int i = ((PHAPage)mCurrentTab).getPageIndex();

                boolean canDestroyTab = false;
                if (mContainerModel.pages.size() > i) {
                    PHAContainerModel.Page page1 = mContainerModel.pages.get(i);

                    if (page1 != null) {
                        canDestroyTab = "low".equals(page1.priority);
                    }
                }
                if (canDestroyTab) {
                    PHALog.d("destroy fragment " + i);
                    ((PHAPage)mCurrentTab).destroy();
                    ft.remove(mCurrentTab);
                } else {
                    PHALog.d("hide fragment " + i);
                    ft.hide(mCurrentTab);
                }
            }

            // commitAllowingStateLoss lets a tab switch happen after the state has been saved;
            // such a transaction can be lost when the state is restored.
            ft.commitAllowingStateLoss();
            // mCurrentTab is updated right away even though the commit runs later, so a second
            // call with the same index returns early at the identity check.
            mCurrentTab = fragment;

            // The title is set only when non-empty. updateActionBar may already have blanked it
            // for pages with an image title.
            if (!TextUtils.isEmpty(page.title) && getActivity() != null) {
                getActivity().setTitle(page.title);
            }
        }
    }

    /**
     * The page is built before the tab bar. getView() is the root, because this runs from
     * onViewCreated.
     */
    private void buildPageFragmentFromManifest(PHAContainerModel containerModel) {
        buildManifestPageFragment(containerModel);
        if (containerModel != null && containerModel.tabBar != null) {
            int tabIndex = containerModel.tabBar.selectedIndex;
            buildTabBar((ViewGroup)getView(), tabIndex);
            updateActionBar(tabIndex);
        }
    }

    private void buildManifestPageFragment(PHAContainerModel containerModel) {
        if (containerModel == null) {
            return;
        }
        if (containerModel.pages.size() > 0) {
            // selectedIndex is used only when it is greater than 0 and less than the page count;
            // otherwise page 0 is used. With selectedIndex 5 and three pages, page 0 is built.
            int i = containerModel.tabBar.selectedIndex > 0 && containerModel.tabBar.selectedIndex < containerModel.pages.size() ?
                containerModel.tabBar.selectedIndex : 0;
            PHAContainerModel.Page page = containerModel.pages.get(i);

            page.offlineResources = containerModel.offlineResources;

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment;
            Bundle arguments = new Bundle();
            arguments.putSerializable("key_page_model", page);
            arguments.putBoolean("key_build_page_initial", true);
            // Unlike selectPage, frames here need no TabConfig match, and an empty path also
            // chooses the ViewPagerFragment. The swiper threshold is read from mContainerModel,
            // not from the parameter.
            if (page.frames.size() > 0 || TextUtils.isEmpty(page.pagePath)) {
                if (mContainerModel != null) {
                    arguments.putFloat("key_swiper_threshold", mContainerModel.swiperThreshold);
                }
                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), arguments);
            } else {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), arguments);
            }

            if (fragment instanceof PHAPage && containerModel != null && containerModel.tabBar != null) {
                // setPageIndex receives the raw selectedIndex, not the clamped i used to pick the
                // page.
                int index = containerModel.tabBar.selectedIndex;
                ((PHAPage)fragment).setPageIndex(index);
            }

            ft.add(R.id.layout_tab_page_container, fragment, TAG_FRAGMENT_INITIAL_PAGE)
                .addToBackStack(null);
            ft.commitAllowingStateLoss();
            // Recording this page as current lets the first selectPage hide it.
            mCurrentTab = fragment;

        }
    }

    /**
     * Always builds page 0 and uses frames only when TabConfig matches its path. It sets neither a
     * page index nor mCurrentTab; updateTabPageData sets both later through the tag.
     */
    private void buildInitialPageFragment(PHAContainerModel containerModel) {
        if (containerModel == null) {
            return;
        }
        if (containerModel.pages.size() > 0) {
            PHAContainerModel.Page page = containerModel.pages.get(0);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            Fragment fragment;
            Bundle arguments = new Bundle();
            arguments.putSerializable("key_page_model", page);
            arguments.putBoolean("key_build_page_initial", true);
            TabConfig tabController = PhaRuntime.getInstance().getTabController();

            if (page.frames.size() > 0 && tabController != null
                && tabController.matchesUrl(page.pagePath)) {
                fragment = Fragment.instantiate(getActivity(), ViewPagerFragment.class.getName(), arguments);
            } else {
                fragment = Fragment.instantiate(getActivity(), PageFragment.class.getName(), arguments);
            }

            ft.add(R.id.layout_tab_page_container, fragment, TAG_FRAGMENT_INITIAL_PAGE)
                .addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Returns a child whose page index is set (not -1) and equals tabIndex, and whose normalised
     * path equals the page's, with both paths non-empty. A page with an empty path never matches,
     * so each selection of it creates a new fragment.
     */
    private Fragment findFragmentByIndexAndPageModel(FragmentManager fm, int tabIndex, PHAContainerModel.Page page) {
        if (fm == null || fm.getFragments() == null || fm.getFragments().isEmpty()) {
            return null;
        }

        List<Fragment> fragments = fm.getFragments();

        for (Fragment fragment : fragments) {
            if (fragment instanceof PHAPage) {
                if (((PHAPage)fragment).getPageIndex() != -1
                    && ((PHAPage)fragment).getPageIndex() == tabIndex) {

                    // Match by normalized page path

                    if (page != null && ((PHAPage)fragment).getPageModel() != null) {
                        String newPagePath = page.pagePath;
                        String oldPagePath = ((PHAPage)fragment).getPageModel().pagePath;

                        newPagePath = PHAUtils.normalizePath(newPagePath);

                        oldPagePath = PHAUtils.normalizePath(oldPagePath);

                        if (!TextUtils.isEmpty(newPagePath) && !TextUtils.isEmpty(oldPagePath) &&
                            TextUtils.equals(newPagePath, oldPagePath)) {
                            return fragment;
                        }
                    }

                }
            }
        }

        return null;
    }

    /**
     * Reports an error when there is no bar or an animation is running, and reports success at
     * once when the bar is already visible with a non-zero height. For types 0 to 2 success is
     * reported when the animation starts, not when it ends. Any other type changes nothing and
     * never calls the callback.
     */
    public void showWithAnimation(int animationType, Integer duration, final ResultCallback callback) {
        if (mBottomBarContainer == null) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        if(animator != null && animator.isRunning()) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        if(mBottomBarContainer.getVisibility() == View.VISIBLE && mBottomBarContainer.getHeight() != 0) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }

        PHALog.i("show animation: "+  animationType);

        switch (animationType) {
            case 0: // AnimationType.none:
                mBottomBarContainer.setVisibility(View.VISIBLE);
                mBottomBarContainer.setAlpha(1.0f);
                setHeight(mBottomBarContainer, mTabBarHeight);
                setPageBottom(mTabBarHeight);
                if (callback != null) {
                    callback.onSuccess("");
                }
                break;
            case 1: // AnimationType.fadeIn:
                mBottomBarContainer.setVisibility(View.VISIBLE);
                setHeight(mBottomBarContainer, mTabBarHeight);
                // The full height is restored first; alpha then goes from 0 to 1, and the page
                // margin is applied only on the frame where the value reaches 1.
                animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        mBottomBarContainer.setAlpha(value);
                        if (value == 1.0) {
                            setPageBottom(mTabBarHeight);
                        }
                    }
                });
                // A null duration means 500 ms.
                animator.setDuration(duration != null ? duration : new Long(500));
                animator.start();
                if (callback != null) {
                    callback.onSuccess("");
                }
                break;
            case 2: // AnimationType.pushIn:
                {
                    mBottomBarContainer.setVisibility(View.VISIBLE);
                    mBottomBarContainer.setAlpha(1.0f);
                    // The height grows from 0 to mTabBarHeight, and the page margin follows it on
                    // every frame.
                    animator = ValueAnimator.ofInt(0, mTabBarHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            setHeight(mBottomBarContainer, value);
                            setPageBottom(value);
                        }
                    });
                    animator.setDuration(duration != null ? duration : new Long(500));
                    animator.start();
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                }
                break;
        }
    }

    /**
     * Errors and success follow the same rules as showWithAnimation, except that only GONE counts
     * as already hidden. INVISIBLE is still animated, and any unknown type never calls the
     * callback.
     */
    public void hideWithAnimation(int animationType, Integer duration, final ResultCallback callback) {

        if (mBottomBarContainer == null) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        if(animator != null && animator.isRunning()) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        if(mBottomBarContainer.getVisibility() == View.GONE) {
            if (callback != null) {
                callback.onSuccess("");
            }
            return;
        }

        PHALog.i("hide animation: " + animationType);
        switch (animationType) {
            case 0:
                mBottomBarContainer.setVisibility(View.GONE);
                setPageBottom(0);
                if (callback != null) {
                    callback.onSuccess("");
                }
                break;

            case 1:
                // The margin is removed before fading, so pages extend under the fading bar. When
                // alpha is already 0 no animation starts, and the bar is not set to GONE.
                setPageBottom(0);
                if(mBottomBarContainer.getAlpha() != 0.0f) {
                    animator = ValueAnimator.ofFloat(mBottomBarContainer.getAlpha(), 0.0f);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            mBottomBarContainer.setAlpha(value);
                            if (value == 0.0f) {
                                mBottomBarContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                    animator.setDuration(duration != null ? duration : new Long(500));
                    animator.start();
                }

                if (callback != null) {
                    callback.onSuccess("");
                }
                break;
            case 2:
                // The height shrinks from its current value to 0, and the bar becomes GONE on the
                // last frame. A bar that already has zero height is left as it is.
                if (mBottomBarContainer.getHeight() != 0) {
                    animator = ValueAnimator.ofInt(mBottomBarContainer.getHeight(), 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            setHeight(mBottomBarContainer, value);
                            setPageBottom(0);
                            if (value == 0) {
                                mBottomBarContainer.setVisibility(View.GONE);
                            }
                        }
                    });
                    animator.setDuration(duration != null ? duration : new Long(500));
                    animator.start();
                }

                if (callback != null) {
                    callback.onSuccess("");
                }
                break;
        }
    }

    public TabView getTabView() {
        return mTabView;
    }

    /**
     * Writes the layout params only when the measured height differs. The target's layout params
     * must be non-null, so it must already be attached.
     */
    private void setHeight(View target, int height) {
        if (target == null) return;
        if (target.getHeight() != height) {
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.height = height;
            target.requestLayout();
        }
    }

    public PHAContainerModel getContainerModel() {
        return mContainerModel;
    }

    /**
     * Changes the margin only when the TabView's mPosition is 1. Any other position, or a missing
     * TabView or page container, leaves the margin as it is.
     */
    private void setPageBottom(int bottom) {
        if (mPageContainer == null || mTabView == null) return;
        if (mTabView.mPosition == 1) {
            PHALog.i("set page bottom : " + bottom);

            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)(mPageContainer.getLayoutParams());
            margins.setMargins(0, 0, 0, bottom);
            mPageContainer.requestLayout();
        }
    }
}
