/*
 * Requests the front page payload and hands each response to handleResponse, which feeds the
 * view's extra, plugin and card sections and ends the load with requestEnd on every path once a
 * view is present. FrontPageArchLoader sends the same MS_CODE and "frontpage_arch" key but passes
 * CACHE_NET, where loadData here passes NET_CACHE.
 */
package com.taobao.tphome.frontpage.v2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.ExtendedDataListener;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;

import java.util.HashMap;

import app.support.Add2RequestParamEvent;

public class FrontPagePresenter extends LiquidBasePresenter<FrontPagePresenter.FrontPageView> {

    private TacNetworkRequest netRequest;
    /**
     * Service code that FrontPageArchLoader also uses for its request.
     */
    public static final String MS_CODE = "2020091100";


    public FrontPagePresenter() {

    }

    public void loadData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("liquidName", "liquid_home_arch");
        if (Add2RequestParamEvent.getInstance().getRequestParam("frontpage_arch") != null) {
            JSONObject jsonObject = Add2RequestParamEvent.getInstance().getRequestParam("frontpage_arch");
            for (String key : jsonObject.keySet()) {
                map.put(key, String.valueOf(jsonObject.get(key)));
            }
        }

        // getView() is read when the response arrives, so a view detached before the reply makes
        // handleResponse return without rendering or ending the load.
        netRequest = new TacNetworkRequest(MS_CODE, new ExtendedDataListener() {
            @Override
            public void onDataSuccess(BaseMtopRequest request, JSONObject data, boolean isFromCache) {
                handleResponse(getView(),data,isFromCache);
            }

            @Override
            public void onDataFailure(BaseMtopRequest request, String error, boolean b) {
                if (getView() != null) {
                    getView().requestEnd(false);
                }
            }
        },"frontpage_arch");

        netRequest.sendRequestWithKey(map, NetStrategy.NET_CACHE,"frontpage_arch");
    }



    /**
     * A null view is ignored. Any exception, including one from null data, is caught and printed,
     * and the load is then ended with requestEnd(false).
     */
    public static void handleResponse(FrontPageView view,JSONObject data,boolean isFromCache){
        if(view == null)
            return;

        try {
            // Extra and plugins go to the view before the cards are checked, so they are processed
            // even when there is nothing to render.
            JSONArray cards = data.getJSONArray("data");
            JSONArray plugins = data.getJSONArray("plugin");
            view.processExtra(data.getJSONObject("extra"),isFromCache);
            view.processPlugins(plugins);
            // Only the first card is inspected, and it must carry a non-empty items array. For
            // example, cards [{"items":[]}] ends the load as successful without calling
            // renderRecyclerView.
            if (cards == null || cards.size() == 0 || !cards.getJSONObject(0).containsKey("items") || cards.getJSONObject(0).getJSONArray("items").size() == 0) {
                view.requestEnd(true);//本次加载结束
                return;
            }
            view.renderRecyclerView(cards,isFromCache);
            view.requestEnd(true);//本次加载结束
        } catch (Exception ex) {
            ex.printStackTrace();
            view.requestEnd(false);
        }
    }


    public interface FrontPageView extends LiquidView{
        void renderRecyclerView(JSONArray cards,boolean isFromCache);
        void requestEnd(boolean isOk);
        void processExtra(JSONObject jsonObject,boolean isFromCache);
        void processPlugins(JSONArray jsonArray);
    }
}
