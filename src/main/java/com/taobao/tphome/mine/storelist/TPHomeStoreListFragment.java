/*
 * Store list screen that acts as the view side of StoreListPresenter. onCreateView binds the
 * widgets, builds a TangramContainer over the recycler view and wires the listeners. The first
 * load starts later, from onLazyInitView, and commonView's retry restarts it. The container's
 * load-more listener calls loadNextPage, and the presenter's callbacks then render cards, show the
 * empty or error state, or set hasNextPage through showLoadMoreEnd. hasNextPage is the only paging
 * flag kept here, and it decides whether load-more is turned back on after a failure.
 */
package com.taobao.tphome.mine.storelist;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.componentNew.ScrollerCell;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.fresh.HomeTBSwipeRefreshLayout;
import com.taobao.homeai.view.widgets.TPRecyclerView;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.common.uikit.view.TPHomeStateCommonView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.ClickListenerHolder;
import app.support.ErrorCodes;
import app.support.Releasable;
import app.support.TangramContainer;

/**
 * Serves as both the fragment and its own StoreListView: createPresenter makes a new
 * StoreListPresenter and getUi returns this.
 */
public class TPHomeStoreListFragment extends BaseFragment<StoreListPresenter, StoreListView> implements StoreListView {
    public static transient volatile IpChange $ipChange;
    private TPHomeStateCommonView commonView;
    /**
     * Mirrors the presenter's paging. showLoadMoreEnd sets it to !z, and it stays false until the
     * first result arrives.
     */
    private boolean hasNextPage;
    private LinearLayout ll_back;
    /**
     * Built in initLayoutContainer and null before onCreateView, which is why onRefreshFailed
     * checks it.
     */
    public TangramContainer mLayoutContainer;
    private TPRecyclerView recyclerView;
    private HomeTBSwipeRefreshLayout refreshLayout;

    @Override
    public StoreListPresenter createPresenter() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new StoreListPresenter() : (StoreListPresenter) ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/tphome/mine/storelist/a;", new Object[]{this});
    }

    /**
     * Arguments are set only for a non-null bundle; otherwise the fragment has none.
     */
    public static TPHomeStoreListFragment newInstance(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TPHomeStoreListFragment) ipChange.ipc$dispatch("newInstance.(Landroid/os/Bundle;)Lcom/taobao/tphome/mine/storelist/TPHomeStoreListFragment;", new Object[]{bundle});
        }
        TPHomeStoreListFragment tPHomeStoreListFragment = new TPHomeStoreListFragment();
        if (bundle != null) {
            tPHomeStoreListFragment.setArguments(bundle);
        }
        return tPHomeStoreListFragment;
    }

    @Override // com.taobao.liquid.baseui.BaseFragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        // initView must run first, because the later init steps read recyclerView, refreshLayout,
        // ll_back and commonView, which are null until it binds them.
        View inflate = layoutInflater.inflate(R.layout.activity_tphome_mine_store_list, viewGroup, false);
        initView(inflate);
        initLayoutContainer();
        initRefreshLayout();
        initListener();
        return inflate;
    }

    @Override // com.taobao.liquid.baseui.BaseFragment
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            // Pause and resume report the same page name and id, with false here and true in
            // onResume, so each visit is tracked as a pair.
            EventTrackUtils.trackPageEvent(this._mActivity, "Page_Want_Shop", false, "21026633");
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override // com.taobao.liquid.baseui.BaseFragment
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            EventTrackUtils.trackPageEvent(this._mActivity, "Page_Want_Shop", true, "21026633");
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override // com.taobao.liquid.baseui.BaseFragment
    public void onLazyInitView(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onLazyInitView(bundle);
            // The first request starts here, after the base class's lazy init, rather than in
            // onCreateView.
            getPresenter().loadFirstPage();
            return;
        }
        ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    public void initView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each result is cast without a null check, so these ids must exist in the inflated
            // layout.
            this.recyclerView = (TPRecyclerView) view.findViewById(R.id.tphome_mine_collect_store_list_recyclerview);
            this.refreshLayout = (HomeTBSwipeRefreshLayout) view.findViewById(R.id.tphome_mine_collect_store_list_refresh_layout);
            this.ll_back = (LinearLayout) view.findViewById(R.id.home_title_bar_linv_back);
            this.commonView = (TPHomeStateCommonView) view.findViewById(R.id.tphome_mine_collect_store_list_common_view);
            return;
        }
        ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, view});
    }

    public void initRefreshLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Pull-to-refresh is off, so the list reloads only through the first load and
            // commonView's retry.
            this.refreshLayout.enableLoadMore(true);
            this.refreshLayout.enablePullRefresh(false);
            return;
        }
        ipChange.ipc$dispatch("initRefreshLayout.()V", new Object[]{this});
    }

    public void initLayoutContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // setRecyclerView reads recyclerView, so initView must already have bound it.
            this.mLayoutContainer = new TangramContainer.Builder(getContext(), "storeList").setEventListener(new ErrorCodes() {
                public static transient volatile IpChange $ipChange;
            }).setLoadMoreListener(new Releasable() {
                public static transient volatile IpChange $ipChange;

                @Override // app.support.Releasable
                public void release() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // While more pages exist, load-more is disabled before the request so the
                        // container cannot fire again. showLoadMoreEnd(false) or onLoadMoreFailed
                        // turns it back on.
                        if (TPHomeStoreListFragment.this.hasNextPage) {
                            TPHomeStoreListFragment.this.mLayoutContainer.setLoadEnabled(false);
                        }
                        // Called even when hasNextPage is false; the presenter then sends nothing
                        // if its stored page has no next page.
                        TPHomeStoreListFragment.this.getPresenter().loadNextPage();
                        return;
                    }
                    ipChange.ipc$dispatch("a.()V", new Object[]{this});
                }
            }).setItemClickListener(new ClickListenerHolder.ItemClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override // app.support.ClickListenerHolder.ItemClickListener
                public void onItemClick(@NonNull View view, @NonNull Object[] objArr, @Nullable BaseCell baseCell) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                    } else {
                        ipChange.ipc$dispatch("a.(Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, view, objArr, baseCell});
                    }
                }
            }).addService(new ScrollerCell()).setRecyclerView(this.recyclerView).build();
            this.mLayoutContainer.setPreloadOffset(15);
            return;
        }
        ipChange.ipc$dispatch("initLayoutContainer.()V", new Object[]{this});
    }

    public void initListener() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.ll_back.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // getActivity() is null once the fragment is detached, and the click then
                        // does nothing.
                        if (TPHomeStoreListFragment.this.getActivity() != null) {
                            TPHomeStoreListFragment.this.getActivity().finish();
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            this.commonView.setErrorLinstener(new TPHomeStateCommonView.ErrorListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.tphome.common.uikit.view.TPHomeStateCommonView.ErrorListener
                public void onRetry() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Retry reruns the whole first-page load, which on success replaces all
                        // cards and scrolls to the top.
                        TPHomeStoreListFragment.this.getPresenter().loadFirstPage();
                    } else {
                        ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("initListener.()V", new Object[]{this});
    }

    @Override // com.taobao.tphome.mine.storelist.StoreListView
    public void showEmptyView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The empty and error cases use different states: 2 here, 1 in showErrorView.
            this.commonView.setState(2);
        } else {
            ipChange.ipc$dispatch("showEmptyView.()V", new Object[]{this});
        }
    }

    public void showErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // In this class it is called only from onRefreshFailed when nothing but placeholders
            // is shown, so it never hides a loaded list.
            this.commonView.setState(1);
        } else {
            ipChange.ipc$dispatch("showErrorView.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.tphome.mine.storelist.StoreListView
    public void renderFirstPage(JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // commonView is set to state 3, which differs from the empty and error states. The
            // list then scrolls to the top, and setCardsFromArray replaces every card, unlike
            // renderNextPage, which appends.
            this.commonView.setState(3);
            this.mLayoutContainer.scrollToTop();
            this.mLayoutContainer.setCardsFromArray(jSONArray);
            return;
        }
        ipChange.ipc$dispatch("renderFirstPage.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, jSONArray});
    }

    @Override // com.taobao.tphome.mine.storelist.StoreListView
    public void renderNextPage(JSONArray jSONArray) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // setLoadMore(false) ends the refresh layout's load-more in progress, and then the new
            // cards go after the existing ones.
            this.refreshLayout.setLoadMore(false);
            this.mLayoutContainer.appendCardsFromArray(jSONArray);
            return;
        }
        ipChange.ipc$dispatch("renderNextPage.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, jSONArray});
    }

    @Override // com.taobao.tphome.mine.storelist.StoreListView
    public void showLoadMoreEnd(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // z true means the list has ended. For example, a page with hasNextPage false arrives
            // here as z = true and sets hasNextPage to false.
            this.hasNextPage = !z;
            if (z) {
                // After 200 ms the end marker is added and the layout's load-more is switched off,
                // and it stays off until showLoadMoreEnd(false) is called.
                this.refreshLayout.postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            TPHomeStoreListFragment.this.mLayoutContainer.addLoadMoreEnd();
                            TPHomeStoreListFragment.this.refreshLayout.enableLoadMore(false);
                            return;
                        }
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }, 200);
            } else {
                // Re-enables load-more on both the layout and the container, undoing the
                // setLoadEnabled(false) from the load-more listener.
                this.refreshLayout.enableLoadMore(true);
                this.mLayoutContainer.setLoadEnabled(true);
            }
        } else {
            ipChange.ipc$dispatch("showLoadMoreEnd.(Z)V", new Object[]{this, new Boolean(z)});
        }
    }

    @Override // com.taobao.tphome.mine.storelist.StoreListView
    public void onRefreshFailed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TangramContainer tangramContainer = this.mLayoutContainer;
            if (tangramContainer != null) {
                // If only placeholders are shown, nothing has loaded yet, so the error state with
                // retry appears; otherwise the shown cards stay and only a toast is shown.
                if (tangramContainer.hasOnlyPlaceholders()) {
                    showErrorView();
                } else {
                    HomeToast.makeToast(getContext(), "刷新失败", 1);
                }
            }
        } else {
            ipChange.ipc$dispatch("onRefreshFailed.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.tphome.mine.storelist.StoreListView
    public void onLoadMoreFailed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A toast is shown and the cards already loaded stay on screen; load-more is switched
            // back on so the page can be requested again.
            HomeToast.makeToast(getContext(), "加载失败", 1);
            this.refreshLayout.setLoadMore(false);
            // This depends on hasNextPage from the last success, so once the list has ended a
            // failure leaves the container's load-more off.
            if (this.hasNextPage) {
                this.mLayoutContainer.setLoadEnabled(true);
            }
        } else {
            ipChange.ipc$dispatch("onLoadMoreFailed.()V", new Object[]{this});
        }
    }

    @Override
    public StoreListView getUi() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this : (StoreListView) ipChange.ipc$dispatch("getUi.()Lcom/taobao/tphome/mine/storelist/b;", new Object[]{this});
    }
}
