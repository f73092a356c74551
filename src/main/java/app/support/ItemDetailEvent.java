/*
 * Event with id 20702 that builds ItemDetailParams from a JSON object's item id, time range, URL,
 * title and sales site.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.event.params.ItemDetailParams;
import com.taobao.android.trade.event.Event;

public class ItemDetailEvent implements Event {

    @Override
    public int getEventId() {
        return 20702;
    }

    public ItemDetailEvent(JSONObject object) {
        // A null object throws here; missing keys give null strings and 0 for both times, since
        // getLongValue returns 0 for an absent key.
        String itemId = object.getString("itemId");
        long startTime = object.getLongValue("startTime");
        long endTime = object.getLongValue("endTime");
        String itemUrl = object.getString("itemUrl");
        String title = object.getString("title");
        String salesSite = object.getString("salesSite");

        // Id and times go through the constructor; the other three are assigned afterwards on the
        // public params object.
        this.params = new ItemDetailParams(itemId, startTime, endTime);
        this.params.title = title;
        this.params.itemUrl = itemUrl;
        this.params.salesSite = salesSite;
    }

    public ItemDetailParams params;

    @Override
    public Object getParam() {
        return params;
    }
}
