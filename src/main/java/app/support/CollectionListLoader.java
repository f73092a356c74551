/*
 * A presenter that fetches a collection list from one network API and pushes the results to its
 * attached TPHImLikeView. There are two first-page loaders, one filtered by feed ids and one by
 * tab, and loadMore fetches the following pages. All three share the pageInfo field: each
 * successful response overwrites it, and loadMore uses it both as a guard and as the base of its
 * request parameters. For that reason loadMore only does anything after a first-page load has
 * returned a page object whose hasNextPage is true.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.location.client.TBLocationClient;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.mine.collection.entry.CollectionTabExtEntry;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;
import com.taobao.tphome.mine.imlike.TPHImLikeView;

import java.util.HashMap;

public class CollectionListLoader extends LiquidBasePresenter<TPHImLikeView> {

	/**
	 * Holds the "page" object from the latest successful response. It is null before any response
	 * arrives, or when a response lacks that object.
	 */
	public JSONObject pageInfo;

	/**
	 * Requests the first page, adding feedIds only when the argument is non-empty. It also renders
	 * the tab bar from the response's "extra" object.
	 */
	public void loadFeeds(String feedIds) {
		LegacyTacNetworkRequest request = new LegacyTacNetworkRequest(getApiVersion(), new ResultListener() {
			@Override
			public void onResultSuccess(BaseMtopRequest request, String result, boolean fromCache) {
				// The view may have detached while the request was in flight, in which case the
				// result is dropped.
				if (getView()  == null) {
					return;
				}
				try {
					JSONObject resultJson = JSONObject.parseObject(result);
					// This is stored before the empty check, so even an empty first page resets
					// the paging state that loadMore reads.
					pageInfo = resultJson.getJSONObject("page");
					JSONArray payloadArray = resultJson.getJSONArray("data");
					JSONObject extraJson = resultJson.getJSONObject("extra");
					if (extraJson != null) {
						// Round-trips "extra" through a JSON string to bind it to
						// CollectionTabExtEntry.
						CollectionTabExtEntry tabExtEntry = JSONObject.parseObject(extraJson.toJSONString(), CollectionTabExtEntry.class);
						// A missing, null or empty tab list leads to renderTab(null), so every
						// branch of this block makes a renderTab call while the view is attached.
						if (tabExtEntry != null && tabExtEntry.collectionTabs != null && !tabExtEntry.collectionTabs.isEmpty()) {
							if (getView() != null) {
								getView().renderTab(tabExtEntry.collectionTabs);
							}
						} else if (getView() != null){
							getView().renderTab(null);
						}
					} else {
						if (getView() != null){
							getView().renderTab(null);
						}
					}
					// The page counts as empty when any of these hold: data is missing, data has
					// no elements, its first element lacks "items", or that items array has size
					// 0. For example, data=[{"items":[]}] shows the empty view and never calls
					// renderFirstPage.
					if (payloadArray == null || payloadArray.size() == 0 || !payloadArray.getJSONObject(0).containsKey("items") || payloadArray.getJSONObject(0).getJSONArray("items").size() == 0) {
						getView().showEmptyView();
						return;
					}
					getView().renderFirstPage(payloadArray);
					// A missing page object is treated as the last page.
					if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
						getView().showLoadMoreEnd(true);
						//全部加载完成。
					} else {
						getView().showLoadMoreEnd(false);
					}
				} catch (Exception e) {
					// Any parse or render exception is reported to the view as a refresh failure.
					e.printStackTrace();
					getView().onRefreshFailed();
				}
			}

			@Override
			public void onResultFailure(BaseMtopRequest request, String error, boolean fromCache) {
				if (getView()  == null) {
					return;
				}
				getView().onRefreshFailed();
			}
		}, getApiName());
		// A raw map of request parameters. liquidName and amapCityCode are always sent, while the
		// location and feedIds are sent only when they are available.
		HashMap map = new HashMap();
		map.put("liquidName", getLiquidName());
		// getLastLocation() is called again for each coordinate rather than being held in a local
		// variable.
		if (TBLocationClient.getLastLocation() != null) {
			map.put("bizLng", TBLocationClient.getLastLocation().longitude);
			map.put("bizLat", TBLocationClient.getLastLocation().latitude);
		}
		if (!TextUtils.isEmpty(feedIds)) {
			map.put("feedIds", feedIds);
		}
		map.put("amapCityCode",UserInfoManager.getInstance().getCityInfo().amapCityCode);
		request.sendRequest(map, false);
	}

	/**
	 * Works like loadFeeds, but sends the tab instead of feed ids and does not touch the tab bar.
	 */
	public void loadTab(CommonTabEntry tabEntry) {
		LegacyTacNetworkRequest request = new LegacyTacNetworkRequest(getApiVersion(), new ResultListener() {
			@Override
			public void onResultSuccess(BaseMtopRequest request, String result, boolean fromCache) {
				if (getView()  == null) {
					return;
				}
				try {
					JSONObject resultJson = JSONObject.parseObject(result);
					pageInfo = resultJson.getJSONObject("page");
					JSONArray payloadArray = resultJson.getJSONArray("data");
					if (payloadArray == null || payloadArray.size() == 0 || !payloadArray.getJSONObject(0).containsKey("items") || payloadArray.getJSONObject(0).getJSONArray("items").size() == 0) {
						getView().showEmptyView();
						return;
					}
					getView().renderFirstPage(payloadArray);
					if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
						getView().showLoadMoreEnd(true);
						//全部加载完成。
					} else {
						getView().showLoadMoreEnd(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					getView().onRefreshFailed();
				}
			}

			@Override
			public void onResultFailure(BaseMtopRequest request, String error, boolean fromCache) {
				if (getView()  == null) {
					return;
				}
				getView().onRefreshFailed();
			}
		}, getApiName());
		HashMap map = new HashMap();
		map.put("liquidName", getLiquidName());
		if (tabEntry != null) {
			map.put("tab", tabEntry.tab);
		}
		if (TBLocationClient.getLastLocation() != null) {
			map.put("bizLng", TBLocationClient.getLastLocation().longitude);
			map.put("bizLat", TBLocationClient.getLastLocation().latitude);
		}
		map.put("amapCityCode",UserInfoManager.getInstance().getCityInfo().amapCityCode);
		request.sendRequest(map, false);
	}

	/**
	 * Does nothing until a first-page load has stored a page object with hasNextPage set to true.
	 */
	public void loadMore(CommonTabEntry tabEntry) {
		if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
			return;
		}
		LegacyTacNetworkRequest request = new LegacyTacNetworkRequest(getApiVersion(), new ResultListener() {
			@Override
			public void onResultSuccess(BaseMtopRequest request, String result, boolean fromCache) {
				if (getView() == null){
					return;
				}
				try {
					JSONObject resultJson = JSONObject.parseObject(result);
					pageInfo = resultJson.getJSONObject("page");
					JSONArray jsonObject = resultJson.getJSONArray("data");
					// The next page goes straight to renderNextPage with no empty check, so a
					// missing data array is passed on as null.
					getView().renderNextPage(jsonObject);
					if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
						getView().showLoadMoreEnd(true);
						//全部加载完成。
					} else {
						getView().showLoadMoreEnd(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (getView() != null) {
						// Errors during paging go to onLoadMoreFailed rather than onRefreshFailed.
						getView().onLoadMoreFailed();
					}
				}
			}

			@Override
			public void onResultFailure(BaseMtopRequest request, String error, boolean fromCache) {
				if (getView()  == null) {
					return;
				}
				getView().onLoadMoreFailed();
			}
		}, getApiName());
		// the current page info is sent back as the base of the next-page parameters
		HashMap map = JSONObject.parseObject(pageInfo.toJSONString(), HashMap.class);
		// These puts come after the page object is copied, so any same-named keys from that object
		// are overwritten by liquidName, tab, location and city code.
		map.put("liquidName", getLiquidName());
		if (tabEntry != null) {
			map.put("tab", tabEntry.tab);
		}
		if (TBLocationClient.getLastLocation() != null) {
			map.put("bizLng", TBLocationClient.getLastLocation().longitude);
			map.put("bizLat", TBLocationClient.getLastLocation().latitude);
		}
		map.put("amapCityCode",UserInfoManager.getInstance().getCityInfo().amapCityCode);
		request.sendRequest(map, false);

	}

	/**
	 * All three loaders read the version, API name and liquid name when building a request. Since
	 * these methods are public and not final, a subclass can override them.
	 */
	public String getApiVersion() {
		return "2020101300";
	}

	public String getApiName() {
		return "collection";
	}

	public String getLiquidName() {
		return "liquid_mine_im_list";
	}
}
