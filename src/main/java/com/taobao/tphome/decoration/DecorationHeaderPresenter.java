/*
 * Loads the decoration assistant header and passes it to a header view. loadHeader merges caller
 * parameters with a fixed liquid name, sends the request with the given strategy, and hands
 * successes to handleHeaderResponse. That method hides the error view, gives the extra block to
 * the view, and draws the list only when its first entry has items.
 */
package com.taobao.tphome.decoration;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

import java.util.HashMap;

/**
 * Header层的表达层
 */

public class DecorationHeaderPresenter extends LiquidBasePresenter<DecorationHeaderPresenter.HeaderView> {

    public static final String MS_CODE = "2020101300";

    private TacNetworkRequest requestClient;

    public void loadHeader(HashMap<String, String> requstParams, NetStrategy netStrategy) {

        HashMap<String, String> map = new HashMap<>();
        map.put("liquidName", "tphome_decoration_assistant_header");

        // Caller parameters are added after liquidName, so a caller key named liquidName overrides
        // it; null parameters send only that key.
        if(requstParams!=null){
            map.putAll(requstParams);
        }

        requestClient = new TacNetworkRequest(MS_CODE, new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isCache) {
                handleHeaderResponse(getView(), data, isCache);

            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String errorCodeOrType, boolean isCache) {
                // Only failures flagged as cache results reach the view; other failures send it no
                // callback here.
                if (getView() != null && isCache) {
                    getView().requestEnd(false);
                    getView().showErrorView();
                }
            }
        }, "tphome_decoration_assistant_header");
        requestClient.sendRequestWithStrategy(map, netStrategy);
    }


    public interface HeaderView extends LiquidView {
        void renderTopRecyclerView(JSONArray data, boolean isCache);
        void showErrorView();
        void hideErrorView();
        void processExtra(JSONObject jsonObject, JSONArray data, boolean isCache);
        void requestEnd(boolean success);
    }


    public static void handleHeaderResponse(HeaderView view, JSONObject data, boolean isCache) {
        if (view == null) {
            return;
        }
        view.hideErrorView();
        try {
            JSONArray dataArr = data.getJSONArray("data");
            view.processExtra(data.getJSONObject("extra"), dataArr, isCache);
            // Rendering needs a non-empty array whose first element has a non-empty items array;
            // otherwise the request still ends as a success with nothing drawn.
            if (dataArr == null || dataArr.size() == 0 ||
                    !dataArr.getJSONObject(0).containsKey("items") ||
                    dataArr.getJSONObject(0).getJSONArray("items").size() == 0) {
                view.requestEnd(true);
            } else {
                view.renderTopRecyclerView(dataArr, isCache);
                view.requestEnd(true);
            }
        } catch (Exception e) {
            // Any exception, including one from a null data object, ends the request as failed.
            e.printStackTrace();
            view.requestEnd(false);
        }
    }


}
