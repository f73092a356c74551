/*
 * Turns a recommendation JSON payload into a list of GoodsItem models and then marks which of them
 * the current account has already collected. parseGoodsItemList reads the "module" object and
 * copies its shared icon URL onto every item built from "itemInfo". It then calls
 * getCollectedState, which updates the collected flag on those same objects before the list is
 * returned. The collect check is a blocking syncRequest, so the whole parse has to run off the
 * main thread.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.adapter;

import android.support.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.kit.apmmonitor.business.base.net.CMMtopBusiness;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.goodsrecommend.adapter.mtop.MtopTaobaoMercuryCheckCollectRequest;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 * 商品推荐消息
 */
public class BcRecommendItemHelper {
    private static final String TAG = "BcRecommendItemHelper";
    /**
     * Account identifier used only to look up the user id that is sent with the collect-check
     * request.
     */
    private String mIdentifier;

    public BcRecommendItemHelper(String identifier) {
        this.mIdentifier = identifier;
    }

    /**
     * 转换成GoodsItem的model数据
     *
     * @return 无商品或解析失败时返回null
     */
    @WorkerThread
    public List<GoodsItem> parseGoodsItemList(JSONObject jsonObject) {
        // Only JSONException is caught and turned into a null result; other runtime exceptions
        // from the parse propagate to the caller.
        try {
            JSONObject moduleJson = jsonObject.getJSONObject("module");
            if (moduleJson == null) {
                return null;
            }
            // Defaults to an empty string when "icon" is absent, and the same value is set on
            // every item in the list.
            String icon = "";
            if (moduleJson.containsKey("icon")) {
                icon = moduleJson.getString("icon");
            }
            if(moduleJson.containsKey("itemInfo")) {
                JSONArray itemInfos = moduleJson.getJSONArray("itemInfo");
                // An empty or absent itemInfo array falls through to return null rather than an
                // empty list.
                if (itemInfos.size() > 0) {
                    List<GoodsItem> goodsItems = new ArrayList<>(itemInfos.size());
                    for (int i = 0; i < itemInfos.size(); i++) {
                        GoodsItem goodsItem = new GoodsItem();
                        goodsItem.setIconImageUrl(icon);
                        JSONObject item = itemInfos.getJSONObject(i);
                        if (item.containsKey("itemId")) {
                            goodsItem.setGoodsItemId(item.getLong("itemId"));
                        }

                        if (item.containsKey("recommend")) {
                            goodsItem.setRecommendInfo(item.getString("recommend"));
                        }

                        goodsItems.add(goodsItem);
                    }

                    if (goodsItems.size() > 0) {
                        // Updates the collected flag on the items in place before the list is
                        // returned; a failure inside leaves every item with its default collected
                        // state.
                        getCollectedState(goodsItems);
                    }

                    return goodsItems;
                }
            }
        } catch (JSONException e) {
            MessageLog.e(TAG, "parseGoodsItemList:" , e);
        }

        return null;
    }

    private void getCollectedState(List<GoodsItem> goodsItems) {
        if(null == goodsItems || goodsItems.size()== 0 ){
            return;
        }

        try {
            // The ids are serialized as a JSON array string, e.g. two items 123 and 456 give
            // "[123,456]".
            JSONArray jsonArray = new JSONArray();
            for (GoodsItem item : goodsItems) {
                jsonArray.add(item.getGoodsItemId());
            }
            MtopTaobaoMercuryCheckCollectRequest request = new MtopTaobaoMercuryCheckCollectRequest();
            request.setIds(jsonArray.toString());
            request.setType(1L);
            Mtop mtop = Mtop.instance("INNER", Env.getApplication());
            // A missing account or an unparsable user id throws here and is absorbed by the catch
            // below, so parsing still succeeds.
            CMMtopBusiness business = CMMtopBusiness.build(mtop, request, Env.getTTID(), Long.valueOf(AccountContainer.getInstance().getAccount(mIdentifier).getUserId()));
            MtopResponse response = business.syncRequest();
            if (null != response) {
                // The response data is expected to hold a "result" object keyed by item id as a
                // string, e.g. {"result":{"123":"true","456":"false"}} marks 123 collected and 456
                // not.
                JSONObject root = JSON.parseObject(response.getDataJsonObject().toString());
                if (root.containsKey("result")){
                    JSONObject result = root.getJSONObject("result");
                    for (GoodsItem goodsitem : goodsItems){
                        // Items whose id is not a key in result keep their current collected
                        // state.
                        if(result.containsKey(String.valueOf(goodsitem.getGoodsItemId()))){
                            goodsitem.setCollected("true".equals(result.getString(String.valueOf(goodsitem.getGoodsItemId()))));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Network, account and parse failures all end here and are only logged; the caller
            // gets no signal that the collected state is unknown.
            MessageLog.e(TAG, "getCollectedState data error!", e);
        }
    }

}
