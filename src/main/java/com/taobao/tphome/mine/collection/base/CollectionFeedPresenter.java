/*
 * Loads a paged collection feed for one tab and drives a FeedView through first-page, next-page,
 * empty, error and end-of-list states. setTabEntry must be called first, because loadFirstPage
 * does nothing while no tab is set. Each successful response replaces pageInfo. pageInfo decides
 * whether loadNextPage sends anything and supplies the base of its parameters. Caller parameters
 * kept from loadFirstPage in extraParams are added to later page requests and passed to the empty
 * and error views. getApiName, getBizType and getLiquidName supply the request identity and, being
 * public and non-final, can be overridden by subclasses.
 */
package com.taobao.tphome.mine.collection.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.location.client.TBLocationClient;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;

import java.util.HashMap;
import java.util.Map;

public class CollectionFeedPresenter extends LiquidBasePresenter<FeedView> {
    public static transient volatile IpChange $ipChange;

    /**
     * Its tab value is sent as serviceCode on every request.
     */
    private CommonTabEntry tabEntry;

    /**
     * Caller parameters from the last loadFirstPage call that passed a non-null map.
     */
    private Map<String,String> extraParams;

    /**
     * The "page" object of the latest successful response, replaced even when the response has
     * none; loadNextPage runs only while it reports hasNextPage.
     */
    public JSONObject pageInfo;


    public void setTabEntry(CommonTabEntry commonTabEntry) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/mine/collection/filter/entry/CommonTabEntry;)V", new Object[]{this, commonTabEntry});
            return;
        }

        this.tabEntry = commonTabEntry;
    }

    public void loadFirstPage(final Map<String,String> params) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, params});
            return;
        }

        // Without a tab no request is sent and the view gets no callback.
        if (tabEntry == null) {
            return;
        }
        final LegacyTacNetworkRequest baseMtopRequest = new LegacyTacNetworkRequest(getApiName(), new ResultListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResultSuccess(BaseMtopRequest request, String data, boolean isImmediately) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, data, new Boolean(isImmediately)});
                    return;
                }

                // With no view the response is dropped and pageInfo is left unchanged.
                if (getView() == null) {
                    return;
                }

                try {
                    final JSONObject jsonObject = JSONObject.parseObject(data);
                    // Assigned before the emptiness check, so an empty result still updates the
                    // paging state.
                    pageInfo = jsonObject.getJSONObject("page");
                    final JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The feed counts as empty when data is missing or empty, or its first element
                    // has no or an empty "items" array; for example [{"items":[]}] shows the empty
                    // view, while a null first element throws and ends in showErrorView.
                    if (jsonArray == null || jsonArray.size() == 0 || !jsonArray.getJSONObject(0).containsKey("items") || jsonArray.getJSONObject(0).getJSONArray("items").size() == 0) {
                        getView().showEmptyView(extraParams);
                        return;
                    }
                    getView().renderFirstPage(params, jsonArray);
                    // A missing page object or a missing or false hasNextPage flag both read as
                    // false and mark the list as ended.
                    if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
                        getView().showLoadMoreEnd(true);
                    } else {
                        getView().showLoadMoreEnd(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getView().showErrorView(extraParams);
                }
            }

            @Override
            public void onResultFailure(BaseMtopRequest request, String data, boolean isImmediately) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, data, new Boolean(isImmediately)});
                    return;
                }

                if (getView() == null) {
                    return;
                }
                getView().showErrorView(extraParams);
            }
        }, getBizType());
        // Insertion order sets precedence: caller params can override liquidName and serviceCode,
        // and the location fields overwrite any caller values for bizLng and bizLat.
        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("liquidName", getLiquidName());
        paramsMap.put("serviceCode", tabEntry.tab);
        if (params != null) {
            paramsMap.putAll(params);
            // A null params map leaves the previously saved extraParams in place for later pages.
            extraParams = params;
        }

        if (TBLocationClient.getLastLocation() != null) {
            paramsMap.put("bizLng", TBLocationClient.getLastLocation().longitude);
            paramsMap.put("bizLat", TBLocationClient.getLastLocation().latitude);
        }
        // Unlike loadNextPage, the city code is added here without first checking getLocation().
        paramsMap.put("amapCityCode", UserInfoManager.getInstance().getCityInfo().cityCode);

        baseMtopRequest.sendRequest(paramsMap, false);
    }

    public void loadNextPage() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }

        // Returns without any view callback when no further page is known.
        if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
            return;
        }

        final LegacyTacNetworkRequest baseMtopRequest = new LegacyTacNetworkRequest(getApiName(), new ResultListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResultSuccess(BaseMtopRequest request, String data, boolean isImmediately) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, data, new Boolean(isImmediately)});
                    return;
                }

                if (getView() == null) {
                    return;
                }

                try {
                    final JSONObject jsonObject = JSONObject.parseObject(data);
                    // A response with no page object sets pageInfo to null, which stops all
                    // further loadNextPage calls.
                    pageInfo = jsonObject.getJSONObject("page");
                    final JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // No emptiness check is made here; the data array goes to the view as
                    // received, possibly null.
                    getView().renderNextPage(jsonArray);
                    if (pageInfo == null || !pageInfo.getBooleanValue("hasNextPage")) {
                        getView().showLoadMoreEnd(true);
                    } else {
                        getView().showLoadMoreEnd(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().onLoadMoreFailed();
                    }
                }
            }

            @Override
            public void onResultFailure(BaseMtopRequest request, String data, boolean isImmediately) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, data, new Boolean(isImmediately)});
                    return;
                }

                if (getView() == null) {
                    return;
                }
                getView().onLoadMoreFailed();
            }
        }, getBizType());
        // Every key of the last page object becomes a request parameter, so {"hasNextPage":true}
        // sends hasNextPage=true; keys put afterwards overwrite same-named page keys.
        final HashMap<String, Object> paramsMap = JSONObject.parseObject(pageInfo.toJSONString(),HashMap.class);
        paramsMap.put("liquidName", getLiquidName());
        paramsMap.put("serviceCode", tabEntry.tab);
        if (extraParams != null) {
            paramsMap.putAll(extraParams);
        }
        if (TBLocationClient.getLastLocation() != null) {
            paramsMap.put("bizLng", TBLocationClient.getLastLocation().longitude);
            paramsMap.put("bizLat", TBLocationClient.getLastLocation().latitude);
        }

        // Here the city code is sent only when the user info holds a location.
        if (UserInfoManager.getInstance().getLocation() != null) {
            paramsMap.put("amapCityCode", UserInfoManager.getInstance().getCityInfo().cityCode);
        }

        baseMtopRequest.sendRequest(paramsMap, false);
    }

    // Instant-patch hook; no super call is redirected through this class.
    public static Object ipc$super(CollectionFeedPresenter presenter, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/tphome/mine/collection/base/a"));
    }

    public String getApiName() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
        }

        // The same API id that CollectionTabPresenter uses for its tab request.
        return "2020101300";
    }

    public String getBizType() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
        }

        return "collection";
    }

    public String getLiquidName() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this});
        }

        return "liquid_mine_collection_feeds";
    }
}
