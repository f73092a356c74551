/*
 * Fetches a paged list of stores through LegacyTacNetworkRequest and pushes the results to a
 * StoreListView. loadFirstPage sends the liquid name, last known location and city code. Its
 * callback stores the response's "page" object in the page field, shows the empty view when there
 * are no items, and otherwise renders the data and reports whether more pages remain. loadNextPage
 * runs only while page says hasNextPage, and it copies page's fields into the next request, so it
 * depends on an earlier successful load. Each method first checks $ipChange; when that is set, the
 * call goes through ipc$dispatch instead of the method's own body.
 */
package com.taobao.tphome.mine.storelist;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.liquid.baseui.BasePresenter;
import com.taobao.location.client.TBLocationClient;
import com.taobao.tphome.common.userinfo.UserInfoManager;

import java.util.HashMap;

/**
 * getView() can return null once the view is detached, so each callback checks it before touching
 * the UI.
 */
public class StoreListPresenter extends BasePresenter<StoreListView> {
    /**
     * When this is non-null, every method in this class passes its call and arguments to
     * ipc$dispatch instead of running the code below.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Paging state from the latest parsed response, replaced on each parse. It is null before the
     * first response or when a response has no "page" key, and loadNextPage does nothing while it
     * is null or its hasNextPage is false.
     */
    public JSONObject page;

    public void loadFirstPage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The service id and biz name come from the getters below, which the next-page request
            // also uses, so both pages go to the same service.
            LegacyTacNetworkRequest request = new LegacyTacNetworkRequest(getServiceId(), new ResultListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.android.cmykit.liquid.network.ResultListener
                public void onResultSuccess(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // If the view has gone by the time the response arrives, the result is
                        // dropped.
                        StoreListView view = StoreListPresenter.this.getView();
                        if (view != null) {
                            try {
                                JSONObject parseObject = JSONObject.parseObject(str);
                                // page is stored before the empty check, so even an empty first
                                // response resets the paging state.
                                StoreListPresenter.this.page = parseObject.getJSONObject("page");
                                JSONArray jsonArray = parseObject.getJSONArray("data");
                                // Only the first element of data is inspected. Null data, an empty
                                // array, a first element with no items key, or an empty items
                                // array all count as empty; for example, data [{"items":[]}] shows
                                // the empty view.
                                if (jsonArray == null || jsonArray.size() == 0 || !jsonArray.getJSONObject(0).containsKey("items") || jsonArray.getJSONObject(0).getJSONArray("items").size() == 0) {
                                    StoreListPresenter.this.getView().showEmptyView();
                                    return;
                                }
                                StoreListPresenter.this.getView().renderFirstPage(jsonArray);
                                // A true hasNextPage gives showLoadMoreEnd(false), which keeps
                                // load-more on. A missing page or a false flag ends the list.
                                if (StoreListPresenter.this.page != null && StoreListPresenter.this.page.getBooleanValue("hasNextPage")) {
                                    StoreListPresenter.this.getView().showLoadMoreEnd(false);
                                } else {
                                    StoreListPresenter.this.getView().showLoadMoreEnd(true);
                                }
                            } catch (Exception e) {
                                // Any parse or render error, such as a malformed body, is reported
                                // through onRefreshFailed just like a network failure.
                                e.printStackTrace();
                                StoreListPresenter.this.getView().onRefreshFailed();
                            }
                        }
                    } else {
                        ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, new Boolean(z)});
                    }
                }

                @Override // com.taobao.android.cmykit.liquid.network.ResultListener
                public void onResultFailure(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // A failure leaves page unchanged, so the paging state from an earlier
                        // load survives a failed reload.
                        StoreListView view = StoreListPresenter.this.getView();
                        if (view != null) {
                            view.onRefreshFailed();
                        }
                    } else {
                        ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, new Boolean(z)});
                    }
                }
            }, getBizName());
            // liquidName is always sent. bizLng and bizLat are sent only when a last location is
            // known, and amapCityCode comes from the user's city info.
            HashMap hashMap = new HashMap();
            hashMap.put("liquidName", getLiquidName());
            if (TBLocationClient.getLastLocation() != null) {
                hashMap.put("bizLng", TBLocationClient.getLastLocation().longitude);
                hashMap.put("bizLat", TBLocationClient.getLastLocation().latitude);
            }
            hashMap.put("amapCityCode", UserInfoManager.getInstance().getCityInfo().cityCode);
            request.sendRequest(hashMap, false);
        } else {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
        }
    }

    public void loadNextPage() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject jSONObject = this.page;
            // Without a stored page that says hasNextPage, no request is made and no callback
            // reaches the view.
            if (jSONObject != null && jSONObject.getBooleanValue("hasNextPage")) {
                LegacyTacNetworkRequest request = new LegacyTacNetworkRequest(getServiceId(), new ResultListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override // com.taobao.android.cmykit.liquid.network.ResultListener
                    public void onResultSuccess(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            StoreListView view = StoreListPresenter.this.getView();
                            if (view != null) {
                                try {
                                    JSONObject parseObject = JSONObject.parseObject(str);
                                    // The new page replaces the old one, so the next loadNextPage
                                    // uses this response's paging fields.
                                    StoreListPresenter.this.page = parseObject.getJSONObject("page");
                                    JSONArray jsonArray = parseObject.getJSONArray("data");
                                    // Unlike the first page, there is no empty check here. data is
                                    // passed on as is, and the end of the list is decided only by
                                    // page.hasNextPage.
                                    StoreListPresenter.this.getView().renderNextPage(jsonArray);
                                    if (StoreListPresenter.this.page == null || !StoreListPresenter.this.page.getBooleanValue("hasNextPage")) {
                                        StoreListPresenter.this.getView().showLoadMoreEnd(true);
                                    } else {
                                        StoreListPresenter.this.getView().showLoadMoreEnd(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Errors are reported as a load-more failure, and cards
                                    // already shown stay.
                                    if (StoreListPresenter.this.getView() != null) {
                                        StoreListPresenter.this.getView().onLoadMoreFailed();
                                    }
                                }
                            }
                        } else {
                            ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, new Boolean(z)});
                        }
                    }

                    @Override // com.taobao.android.cmykit.liquid.network.ResultListener
                    public void onResultFailure(BaseMtopRequest baseMtopRequest, String str, boolean z) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            StoreListView view = StoreListPresenter.this.getView();
                            if (view != null) {
                                // page is untouched, so the next load-more sends the same paging
                                // parameters again.
                                view.onLoadMoreFailed();
                            }
                        } else {
                            ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, baseMtopRequest, str, new Boolean(z)});
                        }
                    }
                }, getBizName());
                // The next page request carries the paging info returned with the previous page
                HashMap hashMap = JSONObject.parseObject(this.page.toJSONString(), HashMap.class);
                // These puts overwrite any key of the same name copied from page.
                hashMap.put("liquidName", getLiquidName());
                if (TBLocationClient.getLastLocation() != null) {
                    hashMap.put("bizLng", TBLocationClient.getLastLocation().longitude);
                    hashMap.put("bizLat", TBLocationClient.getLastLocation().latitude);
                }
                hashMap.put("amapCityCode", UserInfoManager.getInstance().getCityInfo().cityCode);
                request.sendRequest(hashMap, false);
            }
        } else {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
        }
    }

    /**
     * Service id for every request this presenter builds.
     */
    public String getServiceId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "2020101300" : (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Biz name passed as the last constructor argument of both requests.
     */
    public String getBizName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "collection" : (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Sent as the liquidName parameter of both requests.
     */
    public String getLiquidName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "liquid_mine_store_list" : (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this});
    }
}
