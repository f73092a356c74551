/*
 * Builds a header-plus-tabs layout whose pager shows one Liquid feed page per request, and keeps
 * pages, titles and request infos as parallel lists with one entry per tab. The builder collects
 * header views, an optional tab header, a retry listener, native cell renderers and an msCode.
 * build() creates the layout, and setTabs fills or replaces the pages. updatePageParams, reload,
 * showError and hideError then act on those pages, and destroy tears them down.
 */
package com.taobao.homeai.liquid_ext.bestpractice;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidPageController;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.view.ErrorViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.NativeCellRenderer;

/**
 * Header views above a tab bar and a pager of Liquid feed pages, one page per request. A request
 * without an msCode uses the controller's.
 */
public class LiquidTabController {
    public static final String DEFAULT_MS_CODE = "2020121000";

    private final LiquidTabWithHeaderLayout containerView;
    /**
     * pages, titles and requestInfos share indexes: entry i of each belongs to tab i, and setTabs
     * rebuilds all three together.
     */
    private final ArrayList<LiquidPageController> pages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<LiquidRequestInfo> requestInfos = new ArrayList<>();
    private final TabPagerAdapter pagerAdapter;
    private final ArrayMap<String, NativeCellRenderer> viewFactories;
    private final String msCode;
    private final View errorView;

    private LiquidTabController(LiquidTabControllerBuilder builder) {
        Context context = builder.context;
        msCode = builder.msCode;
        viewFactories = builder.viewFactories;
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        for (View view : builder.headerViews) {
            header.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Without a tab header from the builder, an empty FrameLayout fills its slot.
        ViewGroup tabHeader = builder.tabHeader != null ? builder.tabHeader : new FrameLayout(context);
        containerView = new LiquidTabWithHeaderLayout(context, header, new FrameLayout(context), tabHeader);
        pagerAdapter = new TabPagerAdapter(builder.fragmentManager, pages) {
            @Override
            public CharSequence getPageTitle(int position) {
                // Titles cover every page built by setTabs; the adapter's own title is used only
                // for positions beyond them.
                return position < titles.size() ? titles.get(position) : super.getPageTitle(position);
            }
        };
        containerView.getViewPager().setAdapter(pagerAdapter);
        // The network error view covers the whole container and stays hidden until showError.
        errorView = ErrorViewFactory.createNetworkErrorView(context, builder.retryClickListener, null);
        errorView.setVisibility(View.GONE);
        containerView.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public LiquidTabWithHeaderLayout getContainerView() {
        return containerView;
    }

    public List<LiquidPageController> getPages() {
        return pages;
    }

    /**
     * Replaces every page: one feed page per request, titled by the name at the same index.
     */
    public void setTabs(List<LiquidRequestInfo> infos, List<String> names) {
        // Old pages are destroyed before the lists are cleared, so replacing the tabs releases
        // them.
        for (LiquidPageController page : pages) {
            page.destroy();
        }
        pages.clear();
        titles.clear();
        requestInfos.clear();
        for (int i = 0; i < infos.size(); i++) {
            LiquidRequestInfo info = infos.get(i);
            LiquidFeedFragment.Builder builder = new LiquidFeedFragment.Builder(info.getApiName(), msCodeOf(info));
            builder.setParams(toParams(info.getParams()));
            // Requests with no strategy load with NET_CACHE, and any preload data is passed as the
            // page's first page.
            builder.setNetStrategy(info.getNetStrategy() != null ? info.getNetStrategy() : NetStrategy.NET_CACHE);
            builder.setFirstPageData(info.getPreloadData());
            // Every registered renderer is added to every page, keyed by its type.
            for (Map.Entry<String, NativeCellRenderer> entry : viewFactories.entrySet()) {
                builder.addNativeWidget(entry.getKey(), entry.getValue());
            }
            pages.add(builder.build());
            // A missing name gives an empty title; for example, three requests and two names leave
            // the third tab untitled.
            titles.add(i < names.size() ? names.get(i) : "");
            requestInfos.add(info);
        }
        pagerAdapter.setPages(pages);
    }

    /**
     * Adds the params to the page's request and loads its first page again.
     */
    public void updatePageParams(int index, HashMap<String, String> params) {
        // An index outside the pages is ignored.
        if (index < 0 || index >= pages.size()) {
            return;
        }
        LiquidRequestInfo info = requestInfos.get(index);
        // Starts from the stored request's params each time, so earlier updates are not carried
        // over. Stored {a=1, b=2} with {b=3} sends {a=1, b=3}, and a later {c=4} sends {a=1, b=2,
        // c=4}.
        HashMap<String, String> merged = toParams(info.getParams());
        merged.putAll(params);
        // The cast relies on the page being the LiquidFeedFragment that setTabs built.
        LiquidFeedFragment page = (LiquidFeedFragment) pages.get(index);
        page.updateRequestParam(msCodeOf(info), merged, info.getApiName());
        page.refresh();
    }

    public void reload() {
        int current = containerView.getViewPager().getCurrentItem();
        // Only the page on screen reloads; with no pages nothing happens.
        if (current < pages.size()) {
            pages.get(current).refresh();
        }
    }

    public void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        errorView.setVisibility(View.GONE);
    }

    public void destroy() {
        for (LiquidPageController page : pages) {
            page.destroy();
        }
        pages.clear();
        pagerAdapter.release();
    }

    private String msCodeOf(LiquidRequestInfo info) {
        // A request's own version wins; an empty one falls back to the builder's msCode, which
        // stays null unless applyDefaults was called.
        return TextUtils.isEmpty(info.getVersion()) ? msCode : info.getVersion();
    }

    /**
     * Turns each JSON value into its string form and keeps null values as null; a null object
     * gives an empty map.
     */
    private static HashMap<String, String> toParams(JSONObject params) {
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                map.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    /**
     * Header views are read once when the controller is built. The renderer map is shared with the
     * controller, so renderers registered afterwards still reach pages built by later setTabs
     * calls.
     */
    public static class LiquidTabControllerBuilder {
        private final Context context;
        private final FragmentManager fragmentManager;
        private final List<View> headerViews = new ArrayList<>();
        private final ArrayMap<String, NativeCellRenderer> viewFactories = new ArrayMap<>();
        private ViewGroup tabHeader;
        private View.OnClickListener retryClickListener;
        private String msCode;

        public LiquidTabControllerBuilder(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        /**
         * Requests without an msCode go to the Liquid pages' TAC scene.
         */
        public LiquidTabControllerBuilder applyDefaults() {
            msCode = DEFAULT_MS_CODE;
            return this;
        }

        public LiquidTabControllerBuilder addHeaderView(View view) {
            headerViews.add(view);
            return this;
        }

        public LiquidTabControllerBuilder setTabHeader(ViewGroup tabHeader) {
            this.tabHeader = tabHeader;
            return this;
        }

        public LiquidTabControllerBuilder setOnRetryClickListener(View.OnClickListener listener) {
            this.retryClickListener = listener;
            return this;
        }

        /**
         * A type registered twice keeps the last renderer.
         */
        public LiquidTabControllerBuilder registerViewFactory(String type, NativeCellRenderer factory) {
            viewFactories.put(type, factory);
            return this;
        }

        public LiquidTabController build() {
            return new LiquidTabController(this);
        }
    }
}
