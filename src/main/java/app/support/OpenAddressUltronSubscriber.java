package app.support;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.trade.event.EventCenter;

/**
 * Handles the "openAddress" event: asks the detail page to open the address chooser the event's
 * "url" names, with the event's "currentAddress" (URL-encoded here; empty when absent).
 */
public class OpenAddressUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        Context context = (Context) ObjectUnwrapper.unwrap(event.a());
        JSONObject fields = c();
        String currentAddress = fields.getString("currentAddress");
        currentAddress = TextUtils.isEmpty(currentAddress) ? "" : Uri.encode(currentAddress);
        EventCenter.post(context, new OpenAreaChooserEvent(fields.getString("url"), currentAddress));
    }
}
