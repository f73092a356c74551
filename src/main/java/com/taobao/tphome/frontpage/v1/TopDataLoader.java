/*
 * Presenter that fetches the home page top data with a network-then-cache strategy and passes the
 * result to the attached TopDataView. A success goes through the static renderResult, which
 * unpacks data and extra and calls the view's methods in order. A failure only tells the view that
 * the request ended unsuccessfully. The view is looked up when each response arrives, so a
 * detached view simply receives nothing.
 */
package com.taobao.tphome.frontpage.v1;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;
import com.taobao.tphome.frontpage.util.FrontPageSpUtil;

import java.util.HashMap;

import app.support.Add2RequestParamEvent;

public class TopDataLoader extends LiquidBasePresenter<TopDataLoader.TopDataView> {
    public static final String MS_CODE = "2020091100";
    /**
     * Replaced on each fetchTopData call, so only the latest request is held.
     */
    private TacNetworkRequest request;

    public void fetchTopData() {
        HashMap<String, String> originRequestParams = new HashMap<>();

        originRequestParams.put("liquidName", "liquid_homepage");
        originRequestParams.put("houseState", FrontPageSpUtil.getHouseState());


        // Unlike ColdStartHelper, no coordinates are sent, but registered extras can still
        // override liquidName and houseState.
        if (Add2RequestParamEvent.getInstance().getRequestParam("frontpage_top_6B") != null) {
            JSONObject jsonObject = Add2RequestParamEvent.getInstance().getRequestParam("frontpage_top_6B");
            for (String key : jsonObject.keySet()) {
                originRequestParams.put(key, String.valueOf(jsonObject.get(key)));
            }
        }

        request = new TacNetworkRequest(MS_CODE, new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject response, boolean isFromCache) {
                renderResult(getView(), response, isFromCache);
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String error, boolean isFromCache) {
                if (getView() != null) {
                    getView().requestEnd(false);
                }
            }
        }, "frontpage_top_6B");
        request.sendRequestWithKey(originRequestParams, NetStrategy.NET_CACHE, "frontpage_top_6B");
    }

    /**
     * processExtra always runs before rendering. requestEnd(true) is sent even when there are no
     * items. Any exception, including one from a null response, is logged, and then
     * requestEnd(false) is called.
     */
    public static void renderResult(TopDataView tdv, JSONObject response, boolean isFromCache) {
        if (tdv == null) {
            return;
        }
        try {
            JSONArray data = response.getJSONArray("data");
            JSONArray plugin = response.getJSONArray("plugin");
            JSONObject extra = response.getJSONObject("extra");

            tdv.processExtra(extra, isFromCache);
            // Only the first data element is checked: for example, data = [{"items":[]}] ends with
            // requestEnd(true) and no rendering. If "items" is present but null, getJSONArray
            // returns null and size() throws, which ends in requestEnd(false).
            if (data == null || data.size() == 0 || !data.getJSONObject(0).containsKey("items") || data.getJSONObject(0).getJSONArray("items").size() == 0) {
                tdv.requestEnd(true);
                return;
            }
            tdv.renderTopRecyclerView(data, isFromCache);
            tdv.requestEnd(true);
        } catch (Exception e) {
            e.printStackTrace();
            tdv.requestEnd(false);
        }
    }

    /**
     * requestEnd ends every response that reaches an attached view and comes after any
     * processExtra or renderTopRecyclerView call.
     */
    public interface TopDataView extends LiquidView {
        void processExtra(JSONObject extra, boolean isFromCache);
        void renderTopRecyclerView(JSONArray itemList, boolean isFromCache);
        void requestEnd(boolean isSuccess);
    }
}
