package app.support;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.event.params.FloatWeexParams;
import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "openPopLayer" event: asks the detail page to open the page the event's "url" names,
 * with its "params", as a popup in the float panel.
 */
public class OpenPopLayerUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        JSONObject fields = c();
        FloatWeexParams params = new FloatWeexParams();
        params.url = fields.getString("url");
        params.params = fields.getString("params");
        EventCenter.post(context, new OpenWeexPopupEvent(params));
    }
}
