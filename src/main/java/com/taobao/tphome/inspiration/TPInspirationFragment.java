/*
 * Builds the inspiration feed screen. onCreateView inflates the layout and sets up three parts: a
 * pull-to-refresh layout, a feeds controller that loads pages with the shared requestParams map,
 * and a toolbar with search, scan and cart buttons. Every response, empty state or error from the
 * controller ends the refresh animation. One InspirationFeedsHandler is both the cell click
 * listener and an EventCenter subscriber. It calls back into the fragment to insert cells, scroll,
 * refresh and merge filter values. Visibility changes send page tracking events, and onDestroy
 * releases the controller and unregisters the handler.
 */
package com.taobao.tphome.inspiration;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DisplayUtils;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.router.annotation.RouterRule;
import com.tmall.wireless.tangram3.structure.BaseCell;
import com.ut.mini.UTPageHitHelper;

import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import app.support.CellData;
import app.support.EventCenter;
import app.support.InspirationFeedsHandler;
import app.support.SmoothScrollRunner;

@RouterRule("tphome://m.tphome.com/inspiration")
public class TPInspirationFragment extends SupportFragment {
    public static transient volatile IpChange $ipChange;


    /**
     * Set in initLiquid during onCreateView. The callbacks and refresh use it without a null
     * check, but onDestroy does check for null.
     */
    private com.taobao.homeai.liquid_ext.feeds.FeedsController liquidFeedView;
    private ViewGroup rootView;
    /**
     * Created before the views are set up so that initLiquid can attach it and give it the feeds
     * callback. register() subscribes it to EventCenter, and onDestroy unsubscribes it.
     */
    private InspirationFeedsHandler clickListener;
    private NestedRefreshLayout refreshLayout;
    /**
     * Shared by the builder, refresh and onFilterSelected. Filter keys merged into it overwrite
     * existing keys of the same name.
     */
    private HashMap<String,String> requestParams = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.inspiration_home_fragment_layout,null);
        FragmentActivity context = getActivity();
        clickListener = new InspirationFeedsHandler(context);
        // initRefreshLayout runs before initLiquid, so refreshLayout is set before the first page
        // request can reach finishRefreshAnimation.
        initRefreshLayout(context);
        initLiquid(context);
        initToolbar(context);
        register();
        return rootView;
    }

    private void register(){
        EventCenter.getInstance().register(clickListener);
    }


    /**
     * 初始化页面请求所需参数
     */
    private void initialRequestParams(){
        // Clearing first drops any merged filter keys, so each reset leaves only liquidName and a
        // pageSize of 12.
        requestParams.clear();
        requestParams.put("liquidName", "inspiration_home");
        requestParams.put("pageSize", "12");
    }


    private void initLiquid(final Context context){
        ViewGroup liquidFeedsContainer = rootView.findViewById(R.id.liquid_feeds_container);
        // The second argument is the same literal that refresh passes to requestPage.
        FeedsController.Builder builder = new FeedsController.Builder("inspiration_home","2022050900");
        builder.setAutoLoadMore(true);
        builder.setParentContainer(liquidFeedsContainer);
        // The first load uses CACHE_NET, while pull-to-refresh requests with NET_CACHE.
        builder.setNetStrategy(NetStrategy.CACHE_NET);
        initialRequestParams();
        builder.setRequestParams(requestParams);
        liquidFeedView = builder.build();
        // isFirstPage is ignored, so every page array goes straight to renderCells.
        liquidFeedView.setRenderListener(new com.taobao.homeai.liquid_ext.feeds.FeedsController.RenderListener() {
            @Override
            public void onRender(JSONArray array, boolean isFirstPage) {
                liquidFeedView.renderCells(array);
            }
        });
        //首次主动加载
        liquidFeedView.requestFirstPage();
        //请求返回后结束请求动画
        liquidFeedView.setResponseListener(new com.taobao.homeai.liquid_ext.feeds.FeedsController.ResponseListener() {
            // success and isFirstPage are not checked, so any response ends the animation.
            @Override
            public void onResponse2(@NonNull JSONObject data, boolean request, boolean isFirstPage, boolean success) {
                finishRefreshAnimation();
            }
        });
        // Empty and error states also stop the spinner, even when no cells arrive.
        liquidFeedView.setStateListener(new com.taobao.homeai.liquid_ext.feeds.FeedsController.StateListener() {
            @Override
            public void onEmpty() {
                finishRefreshAnimation();
            }

            @Override
            public void onError() {
                finishRefreshAnimation();
            }
        });
        liquidFeedView.setCellClickListener(clickListener);
        clickListener.setCallback(new InspirationFeedsHandler.FeedsCallback() {
            @Override
            public void appendRecommendations(int index, JSONArray array) {
                // Only the first parsed card's cells are inserted at index. If the array parses
                // into two cards, only the first card's cells go in, and a null or empty result
                // inserts nothing.
                List<CellData> newData = liquidFeedView.getLayoutContainer().parseCards(array);
                if (newData != null && newData.size() > 0) {
                    liquidFeedView.insertCells(index, newData.get(0).getCells());
                }
            }

            @Override
            public int getContentIndex(BaseCell cell) {
                // With no cell list yet this returns 0; otherwise indexOf returns -1 for a cell
                // that is not in the list.
                if( liquidFeedView.getCells() == null ){
                    return 0;
                }
                return liquidFeedView.getCells().indexOf(cell);
            }

            @Override
            public void scrollToCell(final BaseCell cell,final SmoothScrollRunner.OnTargetReachedListener listener) {
                // Jumps the RecyclerView to the cell first. After 20 ms the container scrolls it
                // to offset 0 and notifies listener. The index is looked up again inside the
                // Runnable, so inserts made in between are counted.
                liquidFeedView.getRecyclerView().scrollToPosition(liquidFeedView.getCells().indexOf(cell));
                liquidFeedView.getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        liquidFeedView.getLayoutContainer().scrollToPosition(liquidFeedView.getCells().indexOf(cell), 0, listener);
                    }
                }, 20);
            }

            @Override
            public void refresh() {
                // Only requests the first page again. Unlike the fragment's private refresh, it
                // keeps requestParams and the handler's filter state.
                liquidFeedView.requestFirstPage();
            }

            @Override
            public void onFilterSelected(HashMap<String, String> filterMap) {
                // No request is sent here. The private refresh clears these keys again before it
                // sends its own request.
                requestParams.putAll(filterMap);
            }

            @Override
            public void onFilterChanged(BaseCell cell) {
                liquidFeedView.getLayoutContainer().refreshCell(cell);
            }

            @Override
            public View findCellView(BaseCell cell) {
                return liquidFeedView.getLayoutContainer().findViewByCell(cell);
            }
        });

    }

    private void initRefreshLayout(Context context) {
        refreshLayout = rootView.findViewById(R.id.feeds_refresh_layout);
        refreshLayout.setRefreshView(new HPRefreshHeader(context));
        // Starts refresh and returns false. finishRefreshAnimation stops the spinner once the
        // controller reports back.
        refreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            @Override
            public boolean onPullRefresh() {
                refresh();
                return false;
            }
        });

    }

    private void initToolbar(Context context) {
        int statusHeight = DisplayUtils.getStatusBarHeight(getActivity());
        // The margin is the status bar height plus 16 dp. A device that reports 0 falls back to 24
        // dp, giving 24 + 16 = 40 dp in pixels.
        statusHeight = statusHeight == 0 ? DisplayUtils.dpToPx(24.0F) : statusHeight;
        int mMarginHeight = statusHeight+ DisplayUtils.dpToPx(16.0F);
        FrameLayout mToolbar = rootView.findViewById(R.id.toolbar);
        // The cast requires the toolbar's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        params.topMargin=(mMarginHeight);

        View mSearchContainer = mToolbar.findViewById(R.id.tphome_common_search_container);
        View mTphomeCommonSearchIcon = mToolbar.findViewById(R.id.tphome_common_search_icon);
        mTphomeCommonSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search is tracked under the page name that UTPageHitHelper currently reports,
                // while scan and cart use FrontPageTrackUtil's fixed home page name.
                EventTrackUtils.trackClickEvent(UTPageHitHelper.getInstance().getCurrentPageName(),
                        "Search",
                        null);
                String url = "tphome://m.tphome.com/searchHome";
                Nav.from(TPInspirationFragment.this.getActivity())
                        .toUri(url);
            }
        });
        mToolbar.findViewById(R.id.tphome_common_aitaobao_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrontPageTrackUtil.trackClick("ScanQrcode",null);
                String url = "tphome://m.tphome.com/scancode";
                Nav.from(TPInspirationFragment.this.getActivity())
                        .toUri(url);
            }
        });
        mToolbar.findViewById(R.id.tphome_shopping_cart_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrontPageTrackUtil.trackClick("Cart",null);
                // The cart address depends on the build environment, while search and scan open
                // fixed tphome URIs.
                String url = ShoppingCartUrl.getCartUrl();
                Nav.from(TPInspirationFragment.this.getActivity())
                        .toUri(url);
            }
        });
    }


    private void refresh(){
        // Resets requestParams before requestPage so that filter keys are not sent. It then
        // requests with NET_CACHE and clears the handler's filter state.
        liquidFeedView.refreshCells();
        initialRequestParams();
        liquidFeedView.requestPage("2022050900",requestParams, NetStrategy.NET_CACHE);
        if(null != clickListener){
            clickListener.resetFilter();
        }
    }

    @Override
    public void onRefresh() {
       // Starts the refreshing state only when the layout is not already refreshing.
       if(!refreshLayout.isRefreshing())  { refreshLayout.refreshing();  }
    }

    private void finishRefreshAnimation(){
        // The check inside the delayed Runnable leaves the layout alone if its refresh has already
        // finished or never started.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout.isRefreshing()){
                    refreshLayout.finishRefresh();
                }
            }
        },200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // liquidFeedView is null only if onCreateView never ran. The handler is unregistered in
        // either case.
        if(liquidFeedView != null){
            liquidFeedView.release();
        }
        EventCenter.getInstance().unregister(clickListener);

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The visible and invisible events differ only in the boolean flag.
        EventTrackUtils.trackPageEvent(_mActivity, "Page_Inspiration", true, "27066623");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(_mActivity, "Page_Inspiration", false, "27066623");
        // Hiding the fragment also dismisses any open filter.
        if(null != clickListener){
            clickListener.dismissFilter();
        }
    }
}
