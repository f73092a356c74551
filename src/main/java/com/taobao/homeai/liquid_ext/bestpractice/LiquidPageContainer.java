/*
 * Builds a page with a collapsing header, a toolbar and a tab strip over a ViewPager, whose tabs
 * hold web or feed pages created from a list of request descriptions. The Builder gathers the
 * views, the renderer and handler registry, the requests and a business key, and the constructor
 * puts them into a LiquidTabWithHeaderLayout before wiring the pager. The loadedPages map makes
 * selecting a page trigger its lazy load only once, and updateRequests either updates the existing
 * pages in place or rebuilds them all. Action, empty-view and callback lookups in
 * LiquidBestPracticeRegistry try the business key first and then the registry default. A hidden
 * white overlay can cover everything for error states, and destroy releases the header plugin, the
 * pages, the adapter and the tap map.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidBestPracticeRegistry;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidCellEventListener;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidPageController;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidWebFragment;
import com.taobao.homeai.liquid_ext.feeds.Constants;
import com.taobao.homeai.liquid_ext.feeds.FeedsAdapter;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.homeai.view.widgets.TPImageView;
import com.taobao.uikit.extend.component.TBErrorView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.support.AbstractCellListener;
import app.support.TangramContainer;
import app.support.NativeCellRenderer;

public class LiquidPageContainer {
    private LiquidTabWithHeaderLayout layout;
    private ArrayList<LiquidPageController> pages;
    private TabMarker decorations;
    private LiquidRegistry config;
    private TPImageView headerImage;
    private TextView titleView;
    private ExTabLayout tabLayout;
    private ImageView backButton;
    private String pageKey;
    private View.OnClickListener backClickListener;
    private List<LiquidRequestInfo> requestInfos;
    private ViewGroup headerView;
    /**
     * Holds one entry per page created by updateRequests, mapped to whether its lazyLoad has run
     * yet. Every rebuild resets each entry to false, and onPageSelected flips an entry to true
     * after loading. A page missing from this map is never lazy-loaded by the listener.
     */
    private HashMap<LiquidPageController, Boolean> loadedPages = new HashMap<>(5);
    private Map<LiquidFeedFragment.OnTapDecoration, LiquidFeedFragment> tapDecorations;
    private boolean eagerLoad;

    /**
     * Handles pager selection only; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //处理pager逻辑
            for (int i = 0; i < pages.size(); i++) {
                LiquidPageController page = pages.get(i);
                if (page instanceof LiquidFeedFragment) {
                    ((LiquidFeedFragment) page).setVisible(position == i);
                }
            }
            LiquidPageController page = pages.get(position);
            // The containsKey check comes first so the unboxing in get never sees a missing key;
            // lazyLoad runs the first time each page is selected and never again until the pages
            // are rebuilt.
            if (loadedPages.containsKey(page) && !loadedPages.get(page)) {
                page.lazyLoad();
                loadedPages.put(page, true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private TangramContainer headerPlugin;
    private TabPagerAdapter pageAdapter;
    private Context context;
    private FrameLayout overlayContainer;

    /**
     * The order matters: the toolbar, header and tab views must exist before the layout is built,
     * the overlay and adapter need that layout, and the page listener is added last, once the
     * adapter is in place.
     */
    public LiquidPageContainer(Builder builder) {
        this.pageKey = builder.bizId;
        this.context = builder.context;
        this.backClickListener = builder.backClickListener;
        config = builder.config;
        eagerLoad = builder.eagerLoad;
        this.decorations = builder.decorations;
        headerView = builder.headerView;
        ViewGroup toolBar = builder.toolbarView;
        ViewGroup tabLayout = builder.tabView;

        // With hideToolbar an empty FrameLayout stands in for the toolbar and is hidden below;
        // backButton and titleView then stay null, so setTitle does nothing and no collapse
        // tinting is set up.
        if (builder.hideToolbar) {
            toolBar = new FrameLayout(context);
        } else if (toolBar == null) {
            toolBar = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ai_global_liquid_collapse_toolbar, null);
            backButton = toolBar.findViewById(R.id.back_button);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            });
            titleView = toolBar.findViewById(R.id.title);

        }

        // The default header brings its own image and a Tangram container named "header" on its
        // RecyclerView; with a custom header, headerPlugin stays null and destroy has nothing to
        // release.
        if (headerView == null) {
            headerView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ai_global_liquid_collapse_header, null);
            headerImage = headerView.findViewById(R.id.header_image);
            RecyclerView pluginRecycler = headerView.findViewById(R.id.header_plugin);
            headerPlugin = new TangramContainer.Builder(context, "header").setRecyclerView(pluginRecycler).build();
        }

        // The tabLayout field is set only for the default tab view, so the tab styling in
        // applyBuilder runs only in that case.
        if (tabLayout == null) {
            tabLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ai_global_liquid_collapse_pager_tabs, null);
            this.tabLayout = tabLayout.findViewById(R.id.tab_layout);
        }
        layout = new LiquidTabWithHeaderLayout(context, headerView, toolBar, tabLayout);
        if (builder.hideToolbar) {
            layout.getToolbar().setVisibility(View.GONE);
        } else {
            layout.setToolbarCollapsingListener(new CollapsingListener() {
                @Override
                public void onCollapseProgress(float progress) {
                    if (titleView != null) {
                        titleView.setAlpha(progress);
                    }
                    int alpha = (int) (255 * (1 - progress));
                    int color = Color.argb(255, alpha, alpha, alpha);
                    if (backButton != null) {
                        backButton.setImageDrawable(tintDrawable(backButton.getDrawable(), color));
                    }
                }
            });
        }

        initOverlay();
        applyBuilder(builder);
        layout.getViewPager().addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Creates a white layer the full size of the layout and leaves it hidden until showOverlay
     * makes it visible.
     */
    private void initOverlay() {
        overlayContainer = new FrameLayout(context);
        overlayContainer.setBackgroundColor(Color.WHITE);
        overlayContainer.setVisibility(View.GONE);
        layout.addView(overlayContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void applyBuilder(Builder builder) {
        // pageAdapter is still null at this point, so updateRequests only fills pages, and the
        // adapter is then built over that same list.
        updateRequests(builder.requestInfos);
        pageAdapter = new TabPagerAdapter(builder.fragmentManager, pages);
        layout.getViewPager().setAdapter(pageAdapter);
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(layout.getViewPager());
            // Each tab gets a TextView at 13dp, grey with a white background; the tab selected at
            // setup time is dark and bold. The styling is applied here once and nothing in this
            // class changes it when the selection moves.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                ExTabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    TextView tabTxt = new TextView(tabLayout.getContext());
                    tab.setCustomView(tabTxt);
                    tabTxt.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tabTxt.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tabTxt.setText(tab.getText());
                    tabTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    tabTxt.setTextColor(Color.parseColor("#9E9E9E"));
                    tabTxt.setBackgroundColor(Color.WHITE);
                    if (i == tabLayout.getSelectedTabPosition()) {
                        tabTxt.setTextColor(Color.parseColor("#3C3C3C"));
                        tabTxt.setTypeface(null, Typeface.BOLD);
                    } else {
                        tabTxt.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }
        }

    }

    public LiquidCollapsibleToolbar getToolbar() {
        return layout.getToolbar();
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Scrolls every page and the header content back to the top, then sets the AppBarLayout offset
     * to 0 so the header shows fully expanded. Any exception, such as a null page list or app bar
     * params that are not CoordinatorLayout params, is printed and the remaining steps are
     * skipped.
     */
    public void resetScroll() {
        try {
            for (int i = 0; i < pages.size(); i++) {
                LiquidPageController page = pages.get(i);
                page.scrollToTop();
            }
            scrollChildrenToTop(headerView);
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layout.getAppBarLayout().getLayoutParams()).getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
                if (topAndBottomOffset != 0) {
                    appBarLayoutBehavior.setTopAndBottomOffset(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree depth first: RecyclerViews jump to position 0, other ViewGroups are searched
     * through rather than scrolled themselves, and plain views are scrolled to (0, 0).
     */
    private void scrollChildrenToTop(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View newChild = parent.getChildAt(i);
            if (newChild instanceof RecyclerView) {
                ((RecyclerView) newChild).scrollToPosition(0);
            } else if (newChild instanceof ViewGroup) {
                scrollChildrenToTop((ViewGroup) newChild);
            } else {
                newChild.scrollTo(0, 0);
            }
        }
    }

    /**
     * Picks the overlay content in this order: the caller's customView; the action view factory
     * registered for pageKey; the registry's default factory; and otherwise a network error view
     * whose button forwards to backClickListener. removeAllViews first keeps repeated calls from
     * stacking content.
     */
    public void showOverlay(String title, String desc, View customView) {

        overlayContainer.setVisibility(View.VISIBLE);
        overlayContainer.removeAllViews();
        if (customView != null) {
            overlayContainer.addView(customView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (!TextUtils.isEmpty(pageKey) && LiquidBestPracticeRegistry.getInstance().getActionViewFactory(pageKey) != null) {
                overlayContainer.addView(LiquidBestPracticeRegistry.getInstance().getActionViewFactory(pageKey).createView(backClickListener, title, desc));
            } else if (LiquidBestPracticeRegistry.getInstance().getActionViewFactory() != null) {
                overlayContainer.addView(LiquidBestPracticeRegistry.getInstance().getActionViewFactory().createView(backClickListener, title, desc));
            } else {
                TBErrorView empty = ErrorViewFactory.createNetworkErrorView(context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backClickListener != null) {
                            backClickListener.onClick(v);
                        }
                    }
                }, null);
                overlayContainer.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        // When the toolbar is showing, a new copy of the default toolbar is laid on top of the
        // overlay, 48dp tall with a 48dp top margin and a black back icon. Its back button
        // finishes the Activity instead of calling onBackPressed, and it copies the current title
        // if both title views exist.
        if (getToolbar().getVisibility() == View.VISIBLE) {
            ViewGroup toolBar = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.ai_global_liquid_collapse_toolbar, null);
            ImageView backButton = toolBar.findViewById(R.id.back_button);
            backButton.setImageDrawable(tintDrawable(backButton.getDrawable(), Color.BLACK));
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
            TextView title1 = toolBar.findViewById(R.id.title);
            if (title1 != null && titleView != null) {
                title1.setText(titleView.getText());
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(48));
            lp.topMargin = DisplayUtils2.dpToPx(48);
            overlayContainer.addView(toolBar, lp);
        }
    }

    /**
     * Only hides the overlay; its child views stay until the next showOverlay clears them.
     */
    public void hideOverlay() {
        overlayContainer.setVisibility(View.GONE);
    }

    public void resetToFirstPage() {
        resetScroll();
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                LiquidPageController pag = pages.get(i);
            }
            // Switching to page 0 goes through the pager, so onPageSelected still runs the lazy
            // load for that page if it has not loaded yet.
            if (getLayout().getViewPager().getCurrentItem() != 0) {
                getLayout().getViewPager().setCurrentItem(0);
            }
        }
    }

    /**
     * The old requests' header maps are stripped of "lueProfile" in place before anything else,
     * even when the new list is null and the method returns early. Existing pages are reused only
     * when the counts match and each position is compatible: H5 over a web page, or LIQUID over a
     * feed page.
     */
    public void updateRequests(List<LiquidRequestInfo> requestInfos) {
        if (this.requestInfos != null) {
            for (LiquidRequestInfo info : this.requestInfos) {
                if (info.getHeaders() != null) {
                    info.getHeaders().remove("lueProfile");
                }
            }
        }
        if (requestInfos == null) {
            return;
        }
        this.requestInfos = requestInfos;
        if (pages == null) {
            pages = new ArrayList<>();
        }
        // Example: old pages [feed, web] with new requests [LIQUID, H5] are reused, so the feed
        // gets the new version, headers and API name. New requests [H5, LIQUID] force a rebuild,
        // and so does any change in the number of requests.
        boolean shouldCreate = pages.size() != requestInfos.size();
        if (!shouldCreate) {
            for (int i = 0; i < requestInfos.size(); i++) {
                LiquidRequestInfo req = requestInfos.get(i);
                LiquidPageController page = pages.get(i);
                if (page instanceof LiquidWebFragment && req.getType() == LiquidRequestInfo.TYPE.H5) {
                    continue;
                }
                // A request that is neither H5 nor LIQUID still gets a feed page when pages are
                // built, but it never passes this check, so every later update with such a request
                // rebuilds all pages.
                if (page instanceof LiquidFeedFragment && req.getType() == LiquidRequestInfo.TYPE.LIQUID) {
                    ((LiquidFeedFragment) page).updateRequestParam(req.getVersion(), req.getHeaders(), req.getApiName());
                } else {
                    shouldCreate = true;
                    break;
                }
            }
        }
        if (shouldCreate) {
            // The same list object is cleared and refilled rather than replaced, so callers
            // holding getPages see the new pages; loadedPages is reset so each new page is
            // lazy-loaded on its first selection.
            pages.clear();
            loadedPages.clear();
            for (LiquidRequestInfo requestInfo : requestInfos) {
                LiquidPageController fragment = null;
                if (requestInfo.getType() == LiquidRequestInfo.TYPE.H5) {
                    fragment = createWebFragment(requestInfo);
                } else {
                    fragment = createFeedFragment(requestInfo);
                }

                pages.add(fragment);
                loadedPages.put(fragment, false);
            }
            if (pageAdapter != null) {
                pageAdapter.setPages(pages);
            }
        } else {
            // When the pages are reused, every page is refreshed, including web pages that got no
            // new parameters.
            for (int i = 0; i < pages.size(); i++) {
                LiquidPageController page = pages.get(i);
                page.refresh();
            }

        }
    }

    /**
     * Preloading is set to 0, and NET_CACHE is used when the request names no strategy. Allowing
     * cache selects the EAGER running mode and otherwise LAZY, and the container-wide eagerLoad
     * flag hides the loading indicator.
     */
    private LiquidPageController createFeedFragment(LiquidRequestInfo requestInfo) {
        LiquidFeedFragment.Builder builder = new LiquidFeedFragment.Builder(requestInfo.getApiName(), requestInfo.getVersion());
        builder.setPreLoadCount2(0);
        if (requestInfo.getNetStrategy() != null) {
            builder.setNetStrategy(requestInfo.getNetStrategy());
        } else {
            builder.setNetStrategy(NetStrategy.NET_CACHE);
        }
        builder.setParams(requestInfo.getHeaders());
        builder.setRunningMode(requestInfo.isAllowCache() ? Constants.RunningMode.EAGER : Constants.RunningMode.LAZY);
        builder.setHideLoading(eagerLoad);
        if (config.getEventHandlerClasses() != null) {
            // Each feed page gets new instances of the registered handler classes through their
            // no-argument constructors. A class that cannot be created this way is printed and
            // skipped, and the other classes are still added.
            for (Class eventhandler : config.getEventHandlerClasses()) {
                try {
                    builder.addCellPlugin((AbstractCellListener) eventhandler.newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (config.getParserClasses() != null) {
            Set<String> keys = config.getParserClasses().keySet();
            for (String key : keys) {
                try {
                    builder.addNativeWidget(key, (NativeCellRenderer) config.getParserClasses().get(key).newInstance());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Dinamic widget entries are passed through by key as they are stored, with no
        // instantiation.
        if (config.getWidgets() != null) {
            Set<String> keys = config.getWidgets().keySet();
            for (String key : keys) {
                builder.addDinamicWidget(key, config.getWidgets().get(key));

            }
        }
        if (config.getHandlers() != null) {
            Set<String> keys = config.getHandlers().keySet();
            for (String key : keys) {
                builder.addIdxDataParser(key, config.getHandlers().get(key));

            }
        }

        if (config.getDataParsers() != null) {
            Set<String> keys = config.getDataParsers().keySet();
            for (String key : keys) {
                builder.addIdxEventHandler(key, config.getDataParsers().get(key));

            }
        }

        final LiquidFeedFragment fragment = builder.build();

        // Each fragment gets its own tap decoration, and the map links that decoration back to its
        // fragment, so handleCellEvent always receives the fragment that was tapped. destroy empties the
        // map.
        if (config.getConfig() != null) {
            if (tapDecorations == null) {
                tapDecorations = new HashMap<LiquidFeedFragment.OnTapDecoration,
                        LiquidFeedFragment>();
            }
            LiquidFeedFragment.OnTapDecoration dec = new LiquidFeedFragment.OnTapDecoration() {

                @Override
                public void onTap(@NonNull View view, @NonNull Object[] args, @Nullable BaseCell cell) {
                    LiquidFeedFragment fragment = tapDecorations.get(this);
                    config.getConfig().handleCellEvent(fragment, view, args, cell);
                }
            };
            tapDecorations.put(dec, fragment);
            fragment.setOnTapDecoration(dec);
        }

        // The provider is looked up again each time the empty view is created, not when it is
        // attached, so the view comes from whatever provider is registered at that moment. The
        // pageKey entry wins over the default.
        if (!TextUtils.isEmpty(pageKey) && LiquidBestPracticeRegistry.getInstance().getHeaderViewProvider(pageKey) != null) {
            fragment.setEmptyViewDecoration(new LiquidFeedFragment.EmptyViewDecoration() {
                @Override
                public View createEmptyView(@NonNull FeedsAdapter.Callback2 callback) {
                    return LiquidBestPracticeRegistry.getInstance().getHeaderViewProvider(pageKey).getView();
                }
            });
        } else if (LiquidBestPracticeRegistry.getInstance().getHeaderViewProvider() != null) {
            fragment.setEmptyViewDecoration(new LiquidFeedFragment.EmptyViewDecoration() {
                @Override
                public View createEmptyView(@NonNull FeedsAdapter.Callback2 callback) {
                    return LiquidBestPracticeRegistry.getInstance().getHeaderViewProvider().getView();
                }
            });
        }

        // Unlike the overlay, this error view's button retries by requesting the first page again
        // through the feed's callback instead of calling backClickListener.
        if (!TextUtils.isEmpty(pageKey) && LiquidBestPracticeRegistry.getInstance().getActionViewFactory(pageKey) != null) {
            fragment.setErrorViewDecoration(new LiquidFeedFragment.ErrorViewDecoration() {
                @Nullable
                @Override
                public View createErrorView(@NonNull FeedsAdapter.Callback2 callback, String title, String desc) {
                    return LiquidBestPracticeRegistry.getInstance().getActionViewFactory(pageKey).createView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.requestFirstPage();
                        }
                    }, title, desc);

                }
            });
        } else if (LiquidBestPracticeRegistry.getInstance().getActionViewFactory() != null) {
            fragment.setErrorViewDecoration(new LiquidFeedFragment.ErrorViewDecoration() {
                @Nullable
                @Override
                public View createErrorView(@NonNull FeedsAdapter.Callback2 callback, String title, String desc) {
                    return LiquidBestPracticeRegistry.getInstance().getActionViewFactory().createView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.requestFirstPage();
                        }
                    }, title, desc);
                }
            });
        }

        // When the request carries inline params, the feed's first page is filled from its "data"
        // array and "page" object during lazy init, with 0 as the third argument.
        if (requestInfo.getParams() != null) {
            fragment.setOnLazyInitDecoration(new LiquidFeedFragment.LazyInitDecoration() {
                @Override
                public void applyPresenter(FeedsAdapter adapter) {
                    fragment.setFirstPageData(requestInfo.getParams().getJSONArray("data"), requestInfo.getParams().getJSONObject("page"), 0);
                }
            });
        }

        // The first-page request callback follows the same order: the pageKey entry first, then
        // the registry default, and none when neither exists.
        if (!TextUtils.isEmpty(pageKey) && LiquidBestPracticeRegistry.getInstance().getFeedCallback(pageKey) != null) {
            fragment.setFirstPageRequestDecoration(LiquidBestPracticeRegistry.getInstance().getFeedCallback(pageKey));
        } else if (LiquidBestPracticeRegistry.getInstance().getFeedCallback() != null) {
            fragment.setFirstPageRequestDecoration(LiquidBestPracticeRegistry.getInstance().getFeedCallback());
        }

        return fragment;
    }

    /**
     * Web pages are made only from the request's key; its headers, version and strategy are not
     * passed.
     */
    private LiquidPageController createWebFragment(LiquidRequestInfo requestInfo) {
        return LiquidWebFragment.newInstance(requestInfo.getKey());
    }

    /**
     * SRC_IN keeps the icon's shape and alpha but replaces its colour. The filter is set on the
     * drawable passed in and that same object is returned; a null icon is returned as null.
     */
    private Drawable tintDrawable(Drawable icon, int color) {
        if (icon != null) {
            icon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }

        return icon;
    }

    /**
     * With visible false every feed page is hidden; with true only the feed at the pager's current
     * index is shown. Nothing happens before pages exist.
     */
    public void setVisible2(boolean visible) {
        if (pages == null) {
            return;
        }
        for (int i = 0; i < pages.size(); ++i) {
            LiquidPageController page = pages.get(i);
            if (page instanceof LiquidFeedFragment) {
                ((LiquidFeedFragment) page).setVisible(visible && i == getLayout().getViewPager().getCurrentItem());
            }
        }

    }

    public LiquidTabWithHeaderLayout getLayout() {
        return layout;
    }

    public ArrayList<LiquidPageController> getPages() {
        return pages;
    }

    public LiquidRegistry getConfig() {
        return config;
    }

    /**
     * Releases the header plugin, destroys each page, then releases the adapter and drops the
     * tap-decoration map. Both the adapter and the map are set to null after release.
     */
    public void destroy() {
        if (headerPlugin != null) {
            headerPlugin.release();
        }
        if (pages != null) {
            for (LiquidPageController page : pages) {
                page.destroy();
            }
        }
        if(pageAdapter!=null){
            pageAdapter.release();
            pageAdapter = null;
        }
        if(tapDecorations!=null){
            tapDecorations.clear();
            tapDecorations = null;
        }
    }

    /**
     * Fields without setters, such as requestInfos, hideToolbar and backClickListener, are set
     * directly on the public fields before build. config starts as an empty registry so the
     * decorator methods work without any setup.
     */
    public static class Builder {
        public Context context;
        public FragmentManager fragmentManager;
        public TabMarker decorations;
        public ViewGroup headerView;
        public ViewGroup toolbarView;
        public ViewGroup tabView;
        public LiquidRegistry config = new LiquidRegistry();
        public List<LiquidRequestInfo> requestInfos;
        public String bizId;
        public boolean hideToolbar;
        public boolean eagerLoad;
        public View.OnClickListener backClickListener;

        public Builder(Context context, FragmentManager manager) {
            this.context = context;
            this.fragmentManager = manager;
        }

        public Builder setHeaderView(ViewGroup headerView) {
            this.headerView = headerView;
            return this;
        }

        public Builder setToolbarView(ViewGroup toolbarView) {
            this.toolbarView = toolbarView;
            return this;
        }

        public Builder setTabView(ViewGroup tabView) {
            this.tabView = tabView;
            return this;
        }

        public Builder addDecorator(Class<? extends AbstractCellListener> decoratorCls) {
            config.addEventHandler(decoratorCls);
            return this;
        }

        /**
         * The listener goes to config.setConfig; createFeedFragment attaches a tap decoration to
         * each feed page only when config.getConfig returns non-null.
         */
        public Builder addDecorator(LiquidCellEventListener decoratorCls) {
            config.setConfig(decoratorCls);
            return this;
        }

        /**
         * The renderer class is stored under its cell type and instantiated once per feed page in
         * createFeedFragment.
         */
        public Builder addNamedDecorator(String cellType, Class<? extends NativeCellRenderer> decoratorCls) {
            config.addParser(cellType, decoratorCls);
            return this;
        }

        public Builder setEagerLoad(boolean enable) {
            this.eagerLoad = enable;
            return this;
        }

        /**
         * Becomes pageKey; a null or empty value skips every keyed registry lookup and uses only
         * the defaults.
         */
        public Builder setBizId(String pageBizId) {
            this.bizId = pageBizId;
            return this;
        }

        public LiquidPageContainer build() {
            return new LiquidPageContainer(this);
        }
    }

}
