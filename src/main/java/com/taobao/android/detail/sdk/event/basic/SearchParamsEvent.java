/*
 * Event with id 20013 holding SearchParams, either given directly or built from the urlParams
 * object of a JSON payload; getParam returns null.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.event.params.SearchParams;
import com.taobao.android.detail.sdk.utils.JsonUtils;
import com.taobao.android.trade.event.Event;

public class SearchParamsEvent implements Event {
    public SearchParams searchParams;

    public JSONObject urlParams;

    @Override
    public int getEventId() {
        return 20013;
    }

    public SearchParamsEvent(SearchParams searchParams) {
        this.searchParams = searchParams;
    }

    @Override
    public Object getParam() {
        return null;
    }


    public SearchParamsEvent(JSONObject params) {
        // Without a urlParams key both fields stay null. Otherwise a missing nick, itemid, shopId
        // or saleCount becomes an empty string before use; note the item id is read from the
        // lowercase itemid key.
        if (params != null && params.containsKey("urlParams")) {

            String nick, itemId, shopId;
            String saleCount;

            this.urlParams = params.getJSONObject("urlParams");

            nick = JsonUtils.nullToEmpty(urlParams.getString("nick"));
            itemId = JsonUtils.nullToEmpty(urlParams.getString("itemid"));
            shopId = JsonUtils.nullToEmpty(urlParams.getString("shopId"));
            saleCount = JsonUtils.nullToEmpty(urlParams.getString("saleCount"));

            searchParams = new SearchParams(nick,itemId,shopId);

            // A saleCount that is empty or not an integer, such as "1.5", leaves
            // searchParams.saleCount at whatever SearchParams set it to.
            try {
                searchParams.saleCount = Integer.parseInt(saleCount);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
