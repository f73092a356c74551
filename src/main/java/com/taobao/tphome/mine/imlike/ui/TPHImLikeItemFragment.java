/*
 * Shows one tab of liked items as a Tangram-driven list and lets the user send an item back to a
 * chat by tapping it. A CollectionListLoader presenter does the loading and reports back through
 * the TPHImLikeView callbacks (renderFirstPage, renderNextPage, showLoadMoreEnd and the failure
 * handlers). onCreateView binds views first, then builds the container around the recycler view,
 * then wires retry and paging. The hasNextPage flag, set from showLoadMoreEnd, decides whether
 * load-more is switched back on after a request or a failure. Tapping a cell whose action is
 * "send" posts its ids as a StateHub event and closes the hosting activity.
 */
package com.taobao.tphome.mine.imlike.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.componentNew.ScrollerCell;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.fresh.HomeTBSwipeRefreshLayout;
import com.taobao.homeai.view.widgets.TPRecyclerView;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.common.uikit.view.TPHomeStateCommonView;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;
import com.taobao.tphome.mine.imlike.TPHImLikeView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.List;

import app.support.ClickListenerHolder;
import app.support.CollectionListLoader;
import app.support.ErrorCodes;
import app.support.Releasable;
import app.support.TangramContainer;

public class TPHImLikeItemFragment extends BaseFragment<CollectionListLoader,TPHImLikeView> implements TPHImLikeView {
    private TPRecyclerView recyclerView;
    private HomeTBSwipeRefreshLayout refreshLayout;
    public TangramContainer mLayoutContainer;
    /**
     * Only zero versus non-zero matters here: tab 0 is skipped by the first-page request in
     * onLazyInitView.
     */
    private int index;
    private CommonTabEntry commonTabEntry;
    private TPHomeStateCommonView commonView;
    /**
     * Written only by showLoadMoreEnd and read by the load-more listener and onLoadMoreFailed.
     */
    private boolean hasNextPage;
    @Override
    public CollectionListLoader createPresenter() {
        return new CollectionListLoader();
    }
    /**
     * Must be set before the view loads, since every loadTab and loadMore call passes this entry
     * as is.
     */
    public void setTabEntry(CommonTabEntry commonTabEntry){
        this.commonTabEntry = commonTabEntry;
    }
    public void setIndex(int index){
        this.index = index;
    }

    @Override
    public void renderTab(List<CommonTabEntry> listTab) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup rootView, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.taopai_tphome_imlike_item_list, rootView, false);
        // Order matters: initLayoutContainer hands recyclerView to the builder and initListener
        // uses commonView, so both must be bound first.
        initView(v);
        initLayoutContainer();
        initListener();
        initRefreshLayout();
        return v;
    }
    private void initView(View contentView){
        recyclerView = contentView.findViewById(R.id.tp_recycler_view);
        refreshLayout = contentView.findViewById(R.id.tp_mine_collection_swipe_fresh_layout);
        commonView = contentView.findViewById(R.id.module_commonview);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Only non-zero tabs request their first page here.
        if(this.index != 0){
            getPresenter().loadTab(commonTabEntry);
        }
    }
    public void initRefreshLayout(){
        refreshLayout.enableLoadMore(true);
        // Paging is the only gesture enabled, so the first page comes solely from loadTab calls.
        refreshLayout.enablePullRefresh(false);
    }
    public void initLayoutContainer(){
        mLayoutContainer = new TangramContainer.Builder(getContext(), "storeList").setEventListener(new ErrorCodes() {
        }).setLoadMoreListener(new Releasable(){
            @Override
            public void release() {
                // While more pages are expected, container loading is switched off until the
                // result arrives; showLoadMoreEnd(false) or onLoadMoreFailed turn it back on,
                // which keeps scrolling from firing duplicate requests.
                if (hasNextPage) {
                    mLayoutContainer.setLoadEnabled(false);
                }
                getPresenter().loadMore(commonTabEntry);
            }
        }).setItemClickListener(new ClickListenerHolder.ItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, @NonNull Object[] objectArray, @Nullable BaseCell baseCell) {
                if(objectArray!=null && objectArray.length >0 && TextUtils.equals((String)objectArray[0],"send")){//发送宝贝
                    JSONObject jsonObject = new JSONObject();
                    String storeId = baseCell.l.getString("storeId");
                    String itemId = baseCell.l.getString("itemId");
                    if(!TextUtils.isEmpty(itemId)){
                        jsonObject.put("storeItemId",itemId);
                    }
                    if(!TextUtils.isEmpty(storeId)){
                        jsonObject.put("storeId",storeId);
                    }

                    // Payload looks like {"storeItemId":…,"storeId":…}, and each key is present
                    // only when the cell's value is non-empty.
                    StateHubManager.getInstance().sendEvent("adviserStateHubNameSpace","adviserSendItem",jsonObject.toJSONString());
                    if(_mActivity != null){
                        _mActivity.finish();
                    }
                }
            }
        })

                .addService(new ScrollerCell())
                .setRecyclerView(recyclerView)
                .build();
        mLayoutContainer.setPreloadOffset(15);
    }

    public void initListener(){
        commonView.setErrorLinstener(new TPHomeStateCommonView.ErrorListener() {
            @Override
            public void onRetry() {
                // Retry reloads the first page of the same tab.
                getPresenter().loadTab(commonTabEntry);
            }
        });
    }

    @Override
    public void showEmptyView() {
        // empty state
        commonView.setState(2);
    }

    public void showErrorView() {
        // error state
        commonView.setState(1);
    }

    @Override
    public void renderFirstPage(JSONArray cellsData) {
        // content state
        commonView.setState(3);
        // Scrolling before replacing the cards makes a reloaded tab start at its top.
        mLayoutContainer.scrollToTop();
        mLayoutContainer.setCardsFromArray(cellsData);
    }

    @Override
    public void renderNextPage(JSONArray cellsData) {
        // Stops the footer's loading indicator before the new cards are appended.
        refreshLayout.setLoadMore(false);
        mLayoutContainer.appendCardsFromArray(cellsData);
    }

    @Override
    public void showLoadMoreEnd(boolean loadMoreEnd) {
        // For example, true gives hasNextPage false; then, 200 ms later, the end footer is added
        // and load-more is turned off for good. False turns load-more on in both the layout and
        // the container.
        hasNextPage = !loadMoreEnd;
        if (loadMoreEnd) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutContainer.addLoadMoreEnd();
                    // 强制掐断后续的loadmore
                    refreshLayout.enableLoadMore(false);
                }
            }, 200);
        } else {
            refreshLayout.enableLoadMore(true);
            mLayoutContainer.setLoadEnabled(true);
        }
    }

    @Override
    public void onRefreshFailed() {
        // The container exists only after onCreateView, so an early failure is ignored.
        if(mLayoutContainer == null) return;
        // With only placeholders nothing real is on screen, so the full error state with retry
        // replaces it; otherwise the current content stays and only a toast appears.
        if(mLayoutContainer.hasOnlyPlaceholders()){
            showErrorView();
        }else{
            HomeToast.makeToast(getContext(),"刷新失败", Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onLoadMoreFailed() {
        HomeToast.makeToast(getContext(),"加载失败", Toast.LENGTH_LONG);
        refreshLayout.setLoadMore(false);
        // Loading is re-enabled only while more pages are expected, so a failed last page does not
        // retry by itself.
        if (hasNextPage) {
            mLayoutContainer.setLoadEnabled(true);
        }
    }

    @Override
    public TPHImLikeView getUi() {
        // The fragment is its own view for the presenter.
        return this;
    }
}
