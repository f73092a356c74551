/*
 * Fetches the head data for the mall home page and hands it to a MallHeadCallback view. loadData
 * sends one TacNetworkRequest keyed by LIQUID_NAME with the NET_CACHE strategy and forwards each
 * success or failure to the view, passing along whether the result came from cache. handleResponse
 * checks the response and always finishes with requestEnd, true or false, once it has a callback.
 */
package com.taobao.tphome.homepage.fragment.mall;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

import java.util.HashMap;

public class MallHeadLiquidFragment extends LiquidBasePresenter<MallHeadLiquidFragment.MallHeadCallback> {
    public static final String MS_CODE = "2020121000";
    public static final String LIQUID_NAME = "mall_home_head";
    private TacNetworkRequest request;

    @Override
    public void loadData() {
        // The request parameters carry only the liquidName entry.
        HashMap<String, String> map = new HashMap<>();
        map.put("liquidName", LIQUID_NAME);
        request = new TacNetworkRequest(MS_CODE, new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest baseRequest, JSONObject data, boolean fromCache) {
                // getView() can be null if the view is gone, and handleResponse then returns
                // without doing anything.
                handleResponse(getView(), data, fromCache);
            }

            @Override
            public void onDataFailure(BaseMtopRequest baseRequest, String errorMsg, boolean fromCache) {
                // A failure ends the request as unsuccessful, but only when a view is still
                // attached.
                if (getView() != null) {
                    getView().requestEnd(false);
                }

            }
        }, LIQUID_NAME);
        // The fromCache flag the listener receives is passed unchanged to the callbacks, so the
        // view can tell cached results from network ones.
        request.sendRequestWithKey(map, NetStrategy.NET_CACHE, LIQUID_NAME);
    }

    /**
     * Static and public, so it works with any callback, not only the view of this presenter. For
     * example, data {"data":[{"items":[]}]} calls processExtra and then requestEnd(true), without
     * renderTopRecyclerView.
     */
    public static void handleResponse(MallHeadCallback callback, JSONObject data, boolean fromCache) {
        if (callback == null) {
            return;
        }
        JSONArray dataArray;
        JSONArray pluginArray;
        JSONObject extra;
        try {
            dataArray = data.getJSONArray("data");
            pluginArray = data.getJSONArray("plugin");
            extra = data.getJSONObject("extra");
            // processExtra runs before any check on the data array, so extra reaches the view even
            // when nothing is rendered. It may be null if the key is absent.
            callback.processExtra(extra, fromCache);
            if (null == dataArray || dataArray.size() == 0) {
                callback.requestEnd(true);
                return;
            }
            // Only the first element of the array is checked for items.
            if (!dataArray.getJSONObject(0).containsKey("items")) {
                callback.requestEnd(true);
                return;
            }
            if (dataArray.getJSONObject(0).getJSONArray("items").size() == 0) {
                callback.requestEnd(true);
                return;
            }
            // The whole data array is rendered, not just the items of its first element.
            callback.renderTopRecyclerView(dataArray, fromCache);
            callback.requestEnd(true);
        } catch (Exception e) {
            // An exception from parsing or from a callback is printed here, and requestEnd(false)
            // is then called.
            e.printStackTrace();
            callback.requestEnd(false);
        }
    }

    public interface MallHeadCallback extends LiquidView {
        void processExtra(JSONObject extra, boolean fromCache);

        void renderTopRecyclerView(JSONArray data, boolean fromCache);

        void requestEnd(boolean success);
    }

}
